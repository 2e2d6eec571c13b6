package com.hikvision.cloudConference.wheelview

import android.widget.LinearLayout
import com.hikvision.cloudConference.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 5: DateTimeWheelPicker's year and day wheels. No layout of the app holds the RangeWheelViews
 * it reads (R.id.year, R.id.day), so the test gives it a plain parent holding the two.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimeWheelPickerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = LinearLayout(context).apply {
        listOf(R.id.year, R.id.day).forEach { id -> addView(RangeWheelView(context, null).also { it.id = id }) }
    }
    private val picker = DateTimeWheelPicker(root, false)
    private val dayWheel get() = root.findViewById<RangeWheelView>(R.id.day)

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
        assertEquals(28, days(2100, 1))
        assertEquals(29, days(2000, 1))
    }

    @Test
    fun selectedDateReadsTheYearAndDayWheels() {
        picker.setupWheels(2024, 0, 9, 18, 0)
        assertEquals("2024-01-09", picker.getSelectedDate())
        root.findViewById<RangeWheelView>(R.id.year).currentItem = 2
        dayWheel.currentItem = 30
        assertEquals("2026-01-31", picker.getSelectedDate())
    }
}
