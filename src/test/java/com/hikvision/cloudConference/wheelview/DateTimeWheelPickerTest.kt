/*
 * Tests DateTimeWheelPicker against a bare LinearLayout that holds the seven wheels it looks up by
 * id. setupWheels fills the date wheels, and the day wheel's item count follows the chosen year
 * and month. Turning the year wheel re-counts the days. The getters read the wheels' current items
 * back as a date string or a time range, and timeValid reports whether the end time falls before
 * the start.
 */
package com.hikvision.cloudConference.wheelview

import android.widget.LinearLayout
import com.hikvision.cloudConference.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * DateTimeWheelPicker's date and time wheels. No layout of the app holds the RangeWheelViews
 * it reads (R.id.year, R.id.month, R.id.day and the start and end hour and minute), so the test
 * gives it a plain parent holding them.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimeWheelPickerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = LinearLayout(context).apply {
        // Every wheel the picker looks up must exist under root before the picker is built.
        listOf(R.id.year, R.id.month, R.id.day, R.id.start_hour, R.id.start_minute, R.id.end_hour, R.id.end_minute).forEach { id -> addView(RangeWheelView(context, null).also { it.id = id }) }
    }
    /**
     * The second argument is false here; the time-range test builds its own picker with true.
     */
    private val picker = DateTimeWheelPicker(root, false)
    private val dayWheel get() = root.findViewById<RangeWheelView>(R.id.day)
    private fun wheel(id: Int) = root.findViewById<RangeWheelView>(id)

    /** The number of days the day wheel offers for [year] and the zero-based [month]. */
    private fun days(year: Int, month: Int): Int {
        picker.setupWheels(year, month, 1, 18, 0)
        return dayWheel.adapter.getItemsCount()
    }

    @Test
    fun dayWheelHoldsTheDaysOfTheMonth() {
        assertEquals(31, days(2024, 0))
        assertEquals(30, days(2024, 3))
        assertEquals(29, days(2024, 1))
        assertEquals(28, days(2023, 1))
        // 2100 is divisible by 100 but not by 400, so February has 28 days; 2000 is divisible by
        // 400, so it has 29.
        assertEquals(28, days(2100, 1))
        assertEquals(29, days(2000, 1))
    }

    @Test
    fun turningTheYearKeepsTheChosenMonthsDays() {
        days(2024, 1)
        // Year item 2 is two years after the 2024 set up, 2026; its February has 28 days, so the
        // day wheel shrinks.
        wheel(R.id.year).currentItem = 2
        assertEquals(28, dayWheel.adapter.getItemsCount())
    }

    @Test
    fun selectedDateReadsTheYearAndDayWheels() {
        picker.setupWheels(2024, 0, 9, 18, 0)
        assertEquals("2024-01-09", picker.getSelectedDate())
        root.findViewById<RangeWheelView>(R.id.year).currentItem = 2
        // Day items are zero-based, so item 30 is the 31st, and January keeps 31 days in the new
        // year.
        dayWheel.currentItem = 30
        assertEquals("2026-01-31", picker.getSelectedDate())
    }

    @Test
    fun selectedDateReadsTheMonthWheel() {
        picker.setupWheels(2024, 3, 9, 18, 0)
        // Months are zero-based on input, so 3 reads back as "04".
        assertEquals("2024-04-09", picker.getSelectedDate())
    }

    @Test
    fun selectedTimeRangeReadsTheHourAndMinuteWheels() {
        val timed = DateTimeWheelPicker(root, true)
        timed.setupWheels(2024, 0, 9, 18, 0)
        timed.setupHourWheel(wheel(R.id.start_hour), 9)
        timed.setupMinuteWheel(wheel(R.id.start_minute), 30)
        timed.setupHourWheel(wheel(R.id.end_hour), 10)
        timed.setupMinuteWheel(wheel(R.id.end_minute), 5)
        // Hours and minutes read back zero-padded to two digits.
        assertEquals("09:30-10:05", timed.getSelectedTimeRange())
        assertTrue(timed.timeValid)
        // Hour items match hours, so item 8 is 08, which is before the 09 start.
        wheel(R.id.end_hour).currentItem = 8
        assertEquals("09:30-08:05", timed.getSelectedTimeRange())
        assertFalse(timed.timeValid)
    }
}
