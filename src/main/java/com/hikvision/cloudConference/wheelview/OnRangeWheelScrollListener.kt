/*
 * Callbacks for when a RangeWheelView starts and stops scrolling.
 */
package com.hikvision.cloudConference.wheelview

interface OnRangeWheelScrollListener {
    fun onScrollStart(wheel: RangeWheelView)

    fun onScrollEnd(wheel: RangeWheelView)
}
