/*
 * Serves a wheel with the integers from minValue to maxValue inclusive, as two-digit labels or in
 * a format the caller supplies.
 */
package com.hikvision.cloudConference.wheelview

class NumberWheelAdapter @JvmOverloads constructor(
    private val minValue: Int = defaultMinValue,
    private val maxValue: Int = defaultMaxValue,
    private val format: String? = null
) : WheelAdapter {

    override fun getItemsCount(): Int {
        return maxValue - minValue + 1
    }

    override fun getItem(index: Int): String? {
        if (index < 0 || getItemsCount() <= index) {
            return null
        }
        val value = minValue + index
        val string = value.toString()
        // Values below 10 get a leading zero, so 7 becomes 07.
        val s = if (value < 10) "0$string" else string
        // A non-null format replaces that padding; with %d, 7 stays 7.
        return if (format != null) String.format(format, value) else s
    }

    override fun getMaximumLength(): Int {
        // For the range -5 to 12, the 12 gives 2 digits and the sign adds 1, so the result is 3.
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
