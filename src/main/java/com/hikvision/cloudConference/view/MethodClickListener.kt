/*
 * Adapts a no-argument lambda to View.OnClickListener, ignoring the clicked view.
 */
package com.hikvision.cloudConference.view

import android.view.View

/**
 * 点击监听
 */
class MethodClickListener(private val method: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        method()
    }
}
