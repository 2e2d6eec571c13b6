/*
 * Debounced click handling and a null-tolerant visibility check.
 */
package com.hikvision.cloudConference.utils

import android.os.SystemClock
import android.view.View

object ViewClickUtils {
    /** 两次点击的最小间隔(毫秒)，间隔内的重复点击被忽略 */
    private const val CLICK_INTERVAL = 500L

    /**
     * 防抖点击：每个view各自记录上次点击时间
     */
    fun setOnClick(view: View, action: () -> Unit) {
        // Starts one interval back, so the very first click always runs.
        var lastClickTime = -CLICK_INTERVAL
        // lastClickTime is captured per call, so each view keeps its own time. Calling again
        // replaces the listener and starts a fresh interval.
        view.setOnClickListener {
            // elapsedRealtime is monotonic, so changing the wall clock cannot block or release
            // clicks.
            val now = SystemClock.elapsedRealtime()
            // With clicks at 1000, 1300 and 1500 ms, the first runs, the second is dropped (300 <
            // 500), and the third runs (500 >= 500).
            if (now - lastClickTime >= CLICK_INTERVAL) {
                lastClickTime = now
                action()
            }
        }
    }

    fun isVisible(view: View?): Boolean {
        // A null view makes the comparison null against VISIBLE, which gives false.
        return view?.visibility == View.VISIBLE
    }
}

/**
 * 防抖点击，同ViewClickUtils.setOnClick
 */
fun View.onClick(action: () -> Unit) {
    ViewClickUtils.setOnClick(this, action)
}
