/*
 * Builds a date and time picker from three cyclic wheels found in a given view. The date wheel
 * lists every day from the year before a given date through the year after it, and the hour and
 * minute wheels run 0–23 and 0–59. initWheels must run first: it looks up the wheels, fills
 * dateList and sets each wheel's position. formatTime and displayText then turn the wheels'
 * current items back into text. Set screenWidth before initWheels, because it sizes the wheel
 * text.
 */
package com.hikvision.cloudConference.wheelview

import android.text.TextUtils
import android.view.View
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.utils.DateUtils
import java.util.ArrayList
import java.util.Calendar

class DateTimePicker(rootView: View?, hasSelectTime: Boolean) {
    var rootView: View? = rootView
    private val hasSelectTime = hasSelectTime
    /**
     * Read only by initWheels to work out the wheel text size, so leaving it at 0 gives a text
     * size of 0.
     */
    var screenWidth = 0
    var dateList:MutableList<String> = ArrayList()
    /**
     * When non-empty, displayText returns this text as is; initWheels clears it.
     */
    var selectedText = ""
    private var dateWheel: WheelView? = null
    private var hourWheel: WheelView? = null
    private var minuteWheel: WheelView? = null

    /**
     * Joins the selected dateList entry, two spaces and a zero-padded hour:minute. For example,
     * hour 9 and minute 5 give "09:05". Missing wheels fall back to index 0, but dateList must
     * still be non-empty.
     */
    fun formatTime(): String {
        val sb = StringBuffer()
        val hour: Int = hourWheel?.currentItem ?: 0
        val minute: Int = minuteWheel?.currentItem ?: 0
        val hourValue = if (hour < 10) "0$hour" else "${hour}"
        val minuteValue = if (minute < 10) "0$minute" else "$minute"
        val dateIndex: Int = dateWheel?.currentItem ?: 0
        if (!hasSelectTime) {
            sb.append(dateList[dateIndex]).append("  ").append(hourValue).append(":").append(minuteValue)
        } else {
            sb.append(dateList[dateIndex]).append("  ").append(hourValue).append(":").append(minuteValue)
        }
        return sb.toString()
    }

    val displayText: String
        get() {
            if (!TextUtils.isEmpty(selectedText)) {
                return selectedText
            }
            val sb = StringBuffer()
            val hour: Int = hourWheel?.currentItem ?: 0
            val minute: Int = minuteWheel?.currentItem ?: 0
            val hourValue = if (hour < 10) "0$hour" else "${hour}"
            val minuteValue = if (minute < 10) "0$minute" else "$minute"
            val dateIndex: Int = dateWheel?.currentItem ?: 0
            val date = dateList[dateIndex]
                .replace("年", "-")
                .replace("月", "-")
            if (!hasSelectTime) {
                sb.append(date.subSequence(0, date.indexOf("日"))).append(" ").append(hourValue).append(":").append(minuteValue)
            } else {
                sb.append(date.subSequence(0, date.indexOf("日")))
                sb.append(" ").append(hourValue).append(":").append(minuteValue)
            }
            return sb.toString()
        }

    fun initWheels(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        selectedText = ""
        dateList.clear()
        // The non-null cast throws if rootView is null or has no view with this id.
        dateWheel = rootView?.findViewById<View>(R.id.year) as WheelView

        val calendar = Calendar.getInstance()
        // The date wheel opens on the given date (month from 0), e.g. the start of the meeting edited.
        calendar.set(year, month, day)

        // Shadows the day parameter, which calendar.set has already used, and serves as the
        // running index into dateList.
        var day = 0
        val start_year = calendar.get(Calendar.YEAR)
        // Every date from the previous year through the next year
        for (c in start_year - 1..start_year + 1) {
            for (i in 1..12) {
                if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
                    for (d in 1..31) {
                        DateUtils.addDateEntry(dateList, c, i, d)
                    }
                } else if (i == 4 || i == 6 || i == 9 || i == 11) {
                    for (d in 1..30) {
                        DateUtils.addDateEntry(dateList, c, i, d)
                    }
                } else if (i == 2) {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. A
                    // year divisible by 100 but not by 400 gets 28 days.
                    if (0 == c % 4 && 0 != c % 100 || 0 == c % 400) {
                        for (d in 1..29) {
                            DateUtils.addDateEntry(dateList, c, i, d)
                        }
                    } else {
                        for (d in 1..28) {
                            DateUtils.addDateEntry(dateList, c, i, d)
                        }
                    }
                }
            }
        }
        // The adapter covers the whole list, about 1096 entries for three years.
        val adapter = DateWheelAdapter(0, dateList.size, dateList)
        dateWheel?.adapter = adapter
        dateWheel?.isCyclic = true
        // The previous year. The loop below runs exactly once over it, adding 365 or 366.
        val currentYearDate = calendar.get(Calendar.YEAR) - 1
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Index of the given date: all days of the previous year plus the days elapsed this year
        for (c in currentYearDate..currentYearDate) {
            for (i in 1..12) {
                if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
                    day += 31
                } else if (i == 4 || i == 6 || i == 9 || i == 11) {
                    day += 30
                } else if (i == 2) {
                    if (0 == c % 4 && 0 != c % 100 || 0 == c % 400) {
                        day += 29
                    } else {
                        day += 28
                    }
                }
            }
        }
        for (i in 1..currentMonth) {
            if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
                day += 31
            } else if (i == 4 || i == 6 || i == 9 || i == 11) {
                day += 30
            } else if (i == 2) {
                if (0 == start_year % 4 && 0 != start_year % 100 || 0 == start_year % 400) {
                    day += 29
                } else {
                    day += 28
                }
            }
        }
        // Index of the given date in dateList. Calendar.MONTH is zero-based, so 1..currentMonth adds only
        // completed months. For example, March 5 after a 365-day previous year in a non-leap year
        // gives 365 + 31 + 28 + 4 = 428.
        day += currentDay - 1
        dateWheel?.currentItem = day
        hourWheel = rootView?.findViewById<View>(R.id.hour) as WheelView
        minuteWheel = rootView?.findViewById<View>(R.id.mins) as WheelView
        hourWheel?.adapter = NumberWheelAdapter(0, 23)
        hourWheel?.isCyclic = true
        hourWheel?.setLabel("时")
        // formatTime reads currentItem back as the hour itself, so the item index and the hour
        // value are treated as the same.
        hourWheel?.currentItem = hour
        minuteWheel?.adapter = NumberWheelAdapter(0, 59)
        minuteWheel?.isCyclic = true
        minuteWheel?.setLabel("分")
        minuteWheel?.currentItem = minute
        var textSize = 0
        if (hasSelectTime) {
            // Integer division happens first. For example, a screenWidth of 1080 gives 1080 / 140
            // = 7, times 4 = 28.
            textSize = screenWidth / 140 * 4
        } else {
            textSize = screenWidth / 140 * 4
        }
        dateWheel?.setTEXT_SIZE(textSize)
        hourWheel?.setTEXT_SIZE(textSize)
        minuteWheel?.setTEXT_SIZE(textSize)
    }

}
