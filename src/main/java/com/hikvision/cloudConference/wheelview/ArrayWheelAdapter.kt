/*
 * Exposes a fixed array to a wheel, labelling each item with toString(); indexes outside the array
 * yield null.
 */
package com.hikvision.cloudConference.wheelview

class ArrayWheelAdapter<T> @JvmOverloads constructor(private val items: Array<T>, private val maximumLength: Int = defaultMaxLength) :
    WheelAdapter {

    override fun getItemsCount(): Int {
        return items.size
    }

    override fun getItem(index: Int): String? {
        return if (index >= 0 && index < items.size) items[index].toString() else null
    }

    override fun getMaximumLength(): Int {
        return maximumLength
    }

    companion object {
        /**
         * Reported when no maximum length is passed.
         */
        val defaultMaxLength = -1
    }
}
