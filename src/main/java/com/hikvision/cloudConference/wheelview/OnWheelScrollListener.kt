/*
 * Callbacks for when a WheelView starts and stops scrolling.
 */
package com.hikvision.cloudConference.wheelview

interface OnWheelScrollListener {
    fun onScrollStart(wheel: WheelView)

    fun onScrollEnd(wheel: WheelView)
}
