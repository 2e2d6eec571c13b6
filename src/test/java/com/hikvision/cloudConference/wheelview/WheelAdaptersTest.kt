/*
 * Checks what each wheel adapter reports for its count and for indices inside and outside its
 * range. The number, minute, date and array adapters are each built directly and queried by index.
 */
package com.hikvision.cloudConference.wheelview

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What the wheel adapters count and show. */
class WheelAdaptersTest {

    @Test
    fun numberAdapterCountsBothBoundsAndPadsSingleDigits() {
        val days = NumberWheelAdapter(1, 31)
        // Both bounds are included: 31 - 1 + 1 = 31 items.
        assertEquals(31, days.getItemsCount())
        // The default format pads to two digits, and the index just past the end gives null.
        assertEquals(listOf("01", "09", "10", "31", null), listOf(0, 8, 9, 30, 31).map { days.getItem(it) })
        assertEquals("  7", NumberWheelAdapter(0, 59, "%3d").getItem(7))
        // "-12" is three characters long, which is wider than any value up to 9.
        assertEquals(3, NumberWheelAdapter(-12, 9).getMaximumLength())
    }

    @Test
    fun minuteAdapterStepsByQuarterHoursAndWraps() {
        val minutes = MinuteWheelAdapter(0, 45)
        // Items step by 15 from 0 to 45, and index 4 wraps back to "00" instead of giving null.
        assertEquals(listOf("00", "15", "30", "45", "00"), (0..4).map { minutes.getItem(it) })
    }

    @Test
    fun dateAndArrayAdaptersShowTheirListAndNothingPastIt() {
        val dates = mutableListOf("5月12日 周二", "5月13日 周三")
        val dateWheel = DateWheelAdapter(0, dates.size, dates)
        assertEquals(2, dateWheel.getItemsCount())
        // The count comes from the given size, and the index equal to it gives null.
        assertEquals(listOf("5月13日 周三", null), listOf(1, 2).map { dateWheel.getItem(it) })
        val array = ArrayWheelAdapter(arrayOf(15, 30))
        // Integer items come back as strings, and both a negative index and one past the end give
        // null.
        assertEquals(listOf(null, "30", null), listOf(-1, 1, 2).map { array.getItem(it) })
    }
}
