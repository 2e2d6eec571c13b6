/*
 * Callback for when a WheelView's value changes from old to new.
 */
package com.hikvision.cloudConference.wheelview

interface OnWheelChangedListener {
    fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int)
}
