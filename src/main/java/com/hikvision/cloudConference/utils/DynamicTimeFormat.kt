/*
 * Formats a date as Chinese text relative to now. The same day shows a period word and the time,
 * and one or two days back add 昨天 or 前天. Earlier days in the same week show the weekday. Other
 * dates show the date, with the year added when it differs from now.
 */
package com.hikvision.cloudConference.utils

import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DynamicTimeFormat(yearFormat: String, dateFormat: String, timeFormat: String) : SimpleDateFormat(java.lang.String.format(locale, "%s %s %s", yearFormat, dateFormat, timeFormat), locale) {

    private var format = "%s"

    override fun format(date: Date, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer {
        var toAppendTo = toAppendTo
        toAppendTo = super.format(date, toAppendTo, pos)
        val instance = getCalendar()
        val calendar = Calendar.getInstance()
        val hours = instance.get(Calendar.HOUR_OF_DAY)
        // Assumes each of the three patterns formats without spaces, so the output splits into
        // exactly the year, date and time chunks.
        val chunks = toAppendTo.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For the period word, hour 12 gives index 0 and other hours give hours / 6 + 1. So hours
        // 0-5 map to 1, 6-11 to 2, 13-17 to 3 and 18-23 to 4; for example, hour 15 gives 3.
        val mmdd = chunks[1] + " " + (if (hours == 12) amStrings[0] else amStrings[hours / 6 + 1]) + " " + chunks[2]
        val mmddhhmm = chunks[0] + mmdd
        toAppendTo.delete(0, toAppendTo.length)

        if (calendar.get(Calendar.YEAR) != instance.get(Calendar.YEAR)) toAppendTo.append(mmddhhmm)
        else {
            if (calendar.get(Calendar.MONTH) != instance.get(Calendar.MONTH)) toAppendTo.append(mmdd)
            else {
                // This is today's day minus the date's day. A later date in the month gives a
                // negative value and falls through to the date form.
                when (calendar.get(Calendar.DAY_OF_MONTH) - instance.get(Calendar.DAY_OF_MONTH)) {
                    0 -> toAppendTo.append((if (hours == 12) amStrings[0] else amStrings[hours / 6 + 1]) + " " + chunks[2])
                    1 -> toAppendTo.append("昨天 ").append((if (hours == 12) amStrings[0] else amStrings[hours / 6 + 1]) + " " + chunks[2])
                    2 -> toAppendTo.append("前天 ").append((if (hours == 12) amStrings[0] else amStrings[hours / 6 + 1]) + " " + chunks[2])
                    // 同一周内且不是周日时显示星期几
                    3, 4, 5, 6 -> if (instance[Calendar.WEEK_OF_MONTH] == calendar[Calendar.WEEK_OF_MONTH] && instance[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) toAppendTo.append(weekdays[instance[Calendar.DAY_OF_WEEK] - 1]).append(' ').append((if (hours == 12) amStrings[0] else amStrings[hours / 6 + 1]) + " " + chunks[2])
                    else toAppendTo.append(mmdd)
                    else -> toAppendTo.append(mmdd)
                }
            }
        }

        // Replaces the text with its expansion through the format template, which leaves it
        // unchanged when the template is "%s".
        val len: Int = toAppendTo.length
        val s = java.lang.String.format(locale, format, toAppendTo.toString())
        toAppendTo.append(s)
        toAppendTo.delete(0, len)
        return toAppendTo
    }

    companion object {
        private val locale: Locale = Locale.CHINA
        private val weekdays: Array<String?> = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        private val amStrings: Array<String?> = arrayOf("中午", "凌晨", "早上", "下午", "晚上")
    }
}
