/*
 * Callback for when a RangeWheelView's value changes from old to new.
 */
package com.hikvision.cloudConference.wheelview

interface OnRangeWheelChangedListener {
    fun onChanged(wheelView: RangeWheelView, oldValue: Int, newValue: Int)
}
