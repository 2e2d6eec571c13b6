/*
 * Checks DynamicTimeFormat's output for times today, in another month and in another year, and
 * DateUtils' conversion between the local zone and UTC. Each test builds a Calendar from the
 * current moment and changes only the fields it needs.
 */
package com.hikvision.cloudConference.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

/**
 * DynamicTimeFormat shows today's times with the period of the day, and adds the date in
 * another month and the year in another year. (Yesterday and the days of this week depend on
 * today's date, which a test cannot fix.) DateUtils turns times between the local zone and UTC.
 */
class DynamicTimeFormatTest {
    /**
     * The three patterns give the year, the month and day, and the time; a date from another year
     * shows all three, followed by the period of the day.
     */
    private val format = DynamicTimeFormat("yyyy年", "M月d日", "HH:mm")

    /**
     * Only the hour and minute are set, so the date stays today and the output takes the today
     * branch.
     */
    private fun today(hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
    }

    @Test
    fun todayShowsThePeriodOfTheDayAndTheTime() {
        // The hours sit on both sides of each period boundary: 0 and 5 share a label, 6 and 11 the
        // next, 12 stands alone, then 13 and 17, then 18 and 23.
        val shown = listOf(0, 5, 6, 11, 12, 13, 17, 18, 23).map { format.format(today(it, 30).time) }
        assertEquals(listOf("凌晨 00:30", "凌晨 05:30", "早上 06:30", "早上 11:30", "中午 12:30",
            "下午 13:30", "下午 17:30", "晚上 18:30", "晚上 23:30"), shown)
    }

    @Test
    fun otherMonthsShowTheDateAndOtherYearsTheYearToo() {
        // The day is fixed at 3 so that it exists in every month. The year is then reset to the
        // current one, so a shift across year end still gives another month of this year.
        val otherMonth = today(14, 5).apply { set(Calendar.DAY_OF_MONTH, 3); add(Calendar.MONTH, 6); set(Calendar.YEAR, Calendar.getInstance()[Calendar.YEAR]) }
        assertEquals("${otherMonth[Calendar.MONTH] + 1}月3日 下午 14:05", format.format(otherMonth.time))
        val otherYear = Calendar.getInstance().apply { set(2019, Calendar.AUGUST, 5, 12, 19) }
        assertEquals("2019年8月5日 中午 12:19", format.format(otherYear.time))
    }

    @Test
    fun convertTimeZoneTurnsLocalTimeToUtcAndBack() {
        val zone = TimeZone.getDefault()
        // The default zone is replaced and restored in finally, so later tests keep the machine's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        try {
            // In GMT+08:00, local 08:30 becomes 00:30 UTC with a Z suffix; true converts to UTC
            // and false converts back.
            assertEquals("2021-04-01 00:30:00Z", DateUtils.convertTimeZone("2021-04-01 08:30:00", "yyyy-MM-dd HH:mm:ss", true))
            assertEquals("2021-04-01 08:30:00", DateUtils.convertTimeZone("2021-04-01 00:30:00Z", "yyyy-MM-dd HH:mm:ss", false))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
