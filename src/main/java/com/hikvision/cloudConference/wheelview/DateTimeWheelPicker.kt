/*
 * Drives a set of wheel views inside rootView to pick a date and, when hasSelectTime is true, a
 * start and end time of day. setupWheels must run first: it binds the wheels by view id, stores
 * the year range in shared companion state, sizes the day wheel to the chosen month and hooks year
 * and month changes to updateDayAdapter so the day count follows them. The hour and minute wheels
 * get their adapters only through setupHourWheel and setupMinuteWheel. getSelectedDate and
 * getSelectedTimeRange then turn wheel indexes back into zero-padded text, and the latter also
 * updates timeValid and sameDayFlag.
 */
package com.hikvision.cloudConference.wheelview

import android.view.View
import com.hikvision.cloudConference.R
import java.util.Arrays

class DateTimeWheelPicker(
    var rootView: View?,
    private val hasSelectTime: Boolean
) {
    /**
     * Each wheel stays null until setupWheels binds it, and every read falls back to index 0
     * through the elvis operator.
     */
    private var yearWheel: RangeWheelView? = null
    private var monthWheel: RangeWheelView? = null
    private var dayWheel: RangeWheelView? = null
    private var auxWheelOne: RangeWheelView? = null
    private var auxWheelTwo: RangeWheelView? = null
    private var startHourWheel: RangeWheelView? = null
    private var startMinuteWheel: RangeWheelView? = null
    private var auxWheelThree: RangeWheelView? = null
    private var endHourWheel: RangeWheelView? = null
    private var endMinuteWheel: RangeWheelView? = null
    /**
     * Must be set before setupWheels, which derives the wheel text size from it.
     */
    var screenWidth: Int = 0
    /**
     * Compared with the start hour in getSelectedTimeRange to set sameDayFlag.
     */
    private var limitHour: Int = 0
    private var initialDay: Int = 0
    var range = MinuteWheelAdapter(0, 45)
    var timeValid: Boolean = false
    var sameDayFlag: Boolean = false

    companion object {
        /**
         * These live in the companion object, so the range set by setupWheels is shared by every
         * instance, and getSelectedDate adds minYear to the year wheel index.
         */
        private var minYear = 1990
        private var maxYear = 2100
    }

    fun getSelectedDate(): String {
        val buffer = StringBuffer()
        // Wheel indexes are zero-based, so 1 is added: month index 2 becomes "03" and day index 8
        // becomes "09".
        var month = (monthWheel?.currentItem ?: 0) + 1
        var day = (dayWheel?.currentItem ?: 0) + 1
        val monthText = if (month <= 9) "0$month" else month.toString()

        val dayText = if (day <= 9) "0$day" else day.toString()

        if (!hasSelectTime) {
            buffer.append((yearWheel?.currentItem ?: 0) + minYear)
                .append("-")
                .append(monthText)
                .append("-")
                .append(dayText)
        } else {
            buffer.append((yearWheel?.currentItem ?: 0) + minYear)
                .append("-").append(monthText).append("-").append(dayText)
        }
        return buffer.toString()
    }

    fun getSelectedTimeRange(): String {
        val buffer = StringBuffer()
        val startHour = startHourWheel?.currentItem ?: 0
        val startMinute = startMinuteWheel?.currentItem ?: 0
        val endHour = endHourWheel?.currentItem ?: 0
        val endMinute = endMinuteWheel?.currentItem ?: 0
        val startHourText = padTwoDigits(null, startHour)
        val startMinuteText = padTwoDigits(null, startMinute)
        val endHourText = padTwoDigits(null, endHour)
        val endMinuteText = padTwoDigits(null, endMinute)

        // Valid only when the end time is not before the start time
        if (startHour <= endHour && (startHour != endHour || startMinute <= endMinute)) {
            // sameDayFlag is only updated when the range is valid; an invalid range leaves it as
            // it was.
            sameDayFlag = startHour <= limitHour
            updateTimeValid(true)
        } else {
            updateTimeValid(false)
        }
        // The text is built whatever the outcome, so start 9:05 and end 10:30 give "09:05-10:30";
        // callers read timeValid to learn whether it is usable.
        return buffer.append(startHourText).append(":").append(startMinuteText)
            .append("-").append(endHourText).append(":").append(endMinuteText).toString()
    }

    /**
     * month is zero-based and day is one-based: month 1 means February, and day 15 sets the day
     * index to 14. limit becomes limitHour, and extra is not read.
     */
    fun setupWheels(year: Int, month: Int, day: Int, limit: Int, extra: Int) {
        // Months with 31 days and months with 30 days
        val largeMonthList = Arrays.asList("1", "3", "5", "7", "8", "10", "12")
        val smallMonthList = Arrays.asList("4", "6", "9", "11")
        minYear = year
        // The year wheel spans three years starting at year, so its starting index is 0.
        maxYear = year + 2
        limitHour = limit
        yearWheel = rootView?.findViewById<View>(R.id.year) as RangeWheelView
        yearWheel?.setAdapter(NumberWheelAdapter(
            minYear, maxYear))
        yearWheel?.setCyclic(false)
        yearWheel?.currentItem = year - minYear
        monthWheel = rootView?.findViewById<View>(R.id.month) as RangeWheelView
        monthWheel?.setAdapter(NumberWheelAdapter(1, 12))
        monthWheel?.setCyclic(true)
        monthWheel?.currentItem = month
        dayWheel = rootView?.findViewById<View>(R.id.day) as RangeWheelView
        dayWheel?.setCyclic(true)

        // month + 1 matches the one-based text in the lists. The leap check uses minYear, which
        // equals year at this point.
        if (largeMonthList.contains((month + 1).toString())) {
            dayWheel?.setAdapter(NumberWheelAdapter(1, 31))
        } else if (smallMonthList.contains((month + 1).toString())) {
            dayWheel?.setAdapter(NumberWheelAdapter(1, 30))
        } else if (((minYear % 4 == 0 && minYear % 100 != 0) || minYear % 400 == 0)) {
            dayWheel?.setAdapter(NumberWheelAdapter(1, 29))
        } else {
            dayWheel?.setAdapter(NumberWheelAdapter(1, 28))
        }
        initialDay = day
        dayWheel?.currentItem = day - 1

        // The same listener is attached to both the year and month wheels, so changing either one
        // recomputes the day count from both.
        val listener = object : OnRangeWheelChangedListener {
            override fun onChanged(wheel: RangeWheelView, mOldValue: Int, mNewValue: Int) {
                val year = (yearWheel?.currentItem ?: 0) + minYear
                val isLeapYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0
                val month = (monthWheel?.currentItem ?: 0) + 1
                updateDayAdapter(largeMonthList, smallMonthList, month, isLeapYear)
            }
        }
        yearWheel?.setOnRangeWheelChangedListener(listener)
        monthWheel?.setOnRangeWheelChangedListener(listener)
        var textSize :Int
        if (hasSelectTime) {
            startHourWheel = rootView?.findViewById<View>(R.id.start_hour) as RangeWheelView
            startMinuteWheel = rootView?.findViewById<View>(R.id.start_minute) as RangeWheelView
            endHourWheel = rootView?.findViewById<View>(R.id.end_hour) as RangeWheelView
            endMinuteWheel = rootView?.findViewById<View>(R.id.end_minute) as RangeWheelView
            // For example, a screenWidth of 1080 gives 1080 / 140 = 7, and 7 * 6 = 42.
            textSize = (screenWidth / 140) * 6
        } else {
            textSize = (screenWidth /140) * 6
        }
        dayWheel?.setTEXT_SIZE(textSize)
        monthWheel?.setTEXT_SIZE(textSize)
        yearWheel?.setTEXT_SIZE(textSize)
        startHourWheel?.setTEXT_SIZE(textSize)
        startMinuteWheel?.setTEXT_SIZE(textSize)
        auxWheelThree?.setTEXT_SIZE(textSize)
        endHourWheel?.setTEXT_SIZE(textSize)
        endMinuteWheel?.setTEXT_SIZE(textSize)


    }

    /**
     * The adapter starts at 0, so the index equals the hour. Callers must run this after
     * setupWheels for the time wheels to have values.
     */
    fun setupHourWheel(view: RangeWheelView?, hour: Int) {
        view?.setAdapter(NumberWheelAdapter(0, 23))
        view?.setCyclic(true)
        view?.currentItem = hour
    }

    fun setupMinuteWheel(view: RangeWheelView?, minute: Int) {
        view?.setAdapter(NumberWheelAdapter(0, 59))
        view?.setCyclic(true)
        view?.currentItem = minute
    }

    /**
     * month is one-based. Each branch keeps the day index within the new length: index 29 is day
     * 30, index 28 is day 29 and index 27 is day 28. The February branch runs only while the month
     * wheel is on index 1.
     */
    fun updateDayAdapter(list_big: List<String>, list_little: List<String>, month: Int, isLeap: Boolean) {
        if (list_big.contains(month.toString())) {
            dayWheel?.setAdapter(NumberWheelAdapter(1, 31))
        } else if (list_little.contains(month.toString())) {
            dayWheel?.setAdapter(NumberWheelAdapter(1, 30))
            if ((dayWheel?.currentItem ?: 0) > 29) {
                dayWheel?.currentItem = 29
            }
        } else {
            // February: clamp the selected day to the month's length
            if (monthWheel?.currentItem == 1) {
                if (isLeap) {
                    if (isLeap) {
                        if ((dayWheel?.currentItem ?: 0) > 28) {
                            dayWheel?.currentItem = 28
                        }
                    }
                    dayWheel?.setAdapter(NumberWheelAdapter(1, 29))
                } else {
                    dayWheel?.setAdapter(NumberWheelAdapter(1, 28))
                    if ((dayWheel?.currentItem ?: 0) > 27) {
                        dayWheel?.currentItem = 27
                    }
                }
            }
        }
    }

    /**
     * Values up to 9 get a leading zero, so 5 becomes "05" while 12 stays "12".
     */
    fun padTwoDigits(s: String?, value: Int):String{
        return if (value <= 9) "0${value}" else "$value"
    }


    fun updateTimeValid(valid: Boolean){
        timeValid = valid
    }




}
