/*
 * Adds a single change listener to WheelView by overriding setCurrentItem, which the wheel's own
 * touch and key handling also call.
 */
package com.hikvision.cloudConference.wheelview

import android.content.Context
import android.util.AttributeSet

/**
 * A WheelView that tells one OnRangeWheelChangedListener when its current item changes, whether
 * set in code or turned by touch.
 */
class RangeWheelView(context: Context, attrs: AttributeSet?) : WheelView(context, attrs) {

    /**
     * Holds at most one listener; setting another replaces it.
     */
    private var rangeWheelChangedListener: OnRangeWheelChangedListener? = null

    fun setOnRangeWheelChangedListener(listener: OnRangeWheelChangedListener) {
        rangeWheelChangedListener = listener
    }

    override fun setCurrentItem(index: Int) {
        // The comparison is made after the super call because WheelView may wrap or ignore the
        // index. On a cyclic 12-item wheel, one step on from 11 reports 11 to 0, and an ignored
        // index reports nothing.
        val oldValue = currentItem
        super.setCurrentItem(index)
        if (oldValue != currentItem) {
            rangeWheelChangedListener?.onChanged(this, oldValue, currentItem)
        }
    }
}
