/*
 * Serves a wheel with labels taken from a date list supplied by the caller; minValue and maxValue
 * set the item count.
 */
package com.hikvision.cloudConference.wheelview

class DateWheelAdapter(
    private val minValue: Int,
    private val maxValue: Int,
    var dateList: MutableList<String>
) : WheelAdapter {

    private var label: String? = null

    /**
     * The count is maxValue minus minValue; for example 0 and 30 give 30 items, indexes 0 to 29,
     * which all read from dateList.
     */
    override fun getItemsCount(): Int = maxValue - minValue

    override fun getItem(index: Int): String? {
        return if (index >= 0 && index < getItemsCount()) {
            dateList[index]
        } else {
            null
        }
    }

    override fun getMaximumLength(): Int {
        // The length is the digit count of the larger absolute bound, plus one for a minus sign.
        val max = Math.max(Math.abs(maxValue), Math.abs(minValue))
        var maxLen = Integer.toString(max).length
        if (minValue < 0) {
            maxLen++
        }
        return maxLen
    }

    companion object {
        private const val zero = 0
        val defaultMaxValue = 9
    }
}
