/*
 * Supplies a wheel with its item count, item labels and maximum length.
 */
package com.hikvision.cloudConference.wheelview

interface WheelAdapter {
    fun getItemsCount(): Int

    fun getItem(index: Int): String?

    fun getMaximumLength(): Int
}
