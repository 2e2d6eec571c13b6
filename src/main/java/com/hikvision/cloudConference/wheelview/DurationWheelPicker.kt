/*
 * Picks a duration in hours and minutes from two wheel views in rootView and turns it into display
 * text or a total count of minutes. setupWheels must be called first to bind and configure the
 * wheels and to clear cachedText. The getters then read the current wheel indexes, which equal the
 * values because both adapters start at 0.
 */
package com.hikvision.cloudConference.wheelview

import android.text.TextUtils
import android.view.View
import com.hikvision.cloudConference.R

class DurationWheelPicker(
    var rootView: View?
) {
    private var hourWheel: WheelView? = null
    private var minuteWheel: WheelView? = null
    var screenWidth = 0
    /**
     * When this is not empty, getDurationMinutes returns it instead of reading the wheels.
     */
    var cachedText: String = ""

    fun getDurationText(): String {
        val buffer = StringBuffer()
        val hours = hourWheel?.currentItem ?: -1
        val minutes = minuteWheel?.currentItem ?: -1
        // A part that is zero is left out, so 2 hours and 0 minutes give "2" with only the hour
        // suffix. When both parts are zero, only the fixed message is appended.
        if (hours > 0) {
            buffer.append(hours)
            buffer.append("\u5c0f\u65f6")
        }
        if (minutes > 0) {
            buffer.append(minutes)
            buffer.append("\u5206")
        }
        if (hours <= 0 && minutes <= 0) {
            buffer.append("\u65e0\u6548\u65f6\u95f4\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9")
        }
        return buffer.toString()
    }

    fun getDurationMinutes(): String {
        if (!TextUtils.isEmpty(cachedText)) {
            return cachedText
        }
        val hours = hourWheel?.currentItem ?: -1
        val minutes = minuteWheel?.currentItem ?: -1
        // For example, 1 hour and 30 minutes give "90".
        return (hours * 60 + minutes).toString()
    }

    fun setupWheels() {
        cachedText = ""
        hourWheel = rootView?.findViewById<View>(R.id.hour) as WheelView
        minuteWheel = rootView?.findViewById<View>(R.id.mins) as WheelView
        hourWheel!!.adapter = (NumberWheelAdapter(0, 24))
        hourWheel!!.isCyclic = (true)
        hourWheel!!.label = "\u65f6"
        // The wheels start at one hour and zero minutes.
        hourWheel!!.currentItem = (1)

        minuteWheel!!.adapter = (NumberWheelAdapter(0, 59))
        minuteWheel!!.isCyclic = (true)
        minuteWheel!!.label = "\u5206"
        minuteWheel!!.currentItem = (0)

        // For example, a screenWidth of 1080 gives 7 * 4 = 28.
        val textSize = (screenWidth / 140) * 4
        hourWheel!!.setTEXT_SIZE(textSize)
        minuteWheel!!.setTEXT_SIZE(textSize)
    }

}
