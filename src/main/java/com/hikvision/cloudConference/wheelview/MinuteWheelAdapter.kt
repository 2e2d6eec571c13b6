/*
 * Serves a wheel with minute labels in quarter-hour steps from minValue, while the item count
 * comes from the min-max range.
 */
package com.hikvision.cloudConference.wheelview

class MinuteWheelAdapter @JvmOverloads constructor(
    private val minValue: Int = defaultMinValue,
    private val maxValue: Int = defaultMaxValue,
    private val format: String? = null
) : WheelAdapter {

    override fun getItemsCount(): Int {
        // The range is inclusive, so the defaults 0 and 9 give 10 items.
        return maxValue - minValue + 1
    }

    override fun getItem(index: Int): String? {
        if (index < 0 || getItemsCount() <= index) {
            return null
        }
        // items are quarter-hour steps wrapped to the minutes of an hour
        val value = ((minValue + 15 * index) % 60)
        // With minValue 0, indexes 0 to 4 give 00, 15, 30, 45 and 00 again; only zero is padded,
        // so minValue 5 gives 5, 20, 35, 50.
        return if (value == 0)
            "00" else "$value"
    }

    override fun getMaximumLength(): Int {
        val max = Math.max(Math.abs(maxValue), Math.abs(minValue))
        var maxLen = Integer.toString(max).length
        if (minValue < 0) {
            maxLen++
        }
        return maxLen
    }

    companion object {
        private const val defaultMinValue = 0
        val defaultMaxValue = 9
    }
}
