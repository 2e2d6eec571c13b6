/*
 * Forwards taps on a stretch of text to an ordinary click listener, which receives the TextView as
 * the clicked view.
 */
package com.hikvision.cloudConference.view

import android.text.style.ClickableSpan
import android.view.View

/**
 * Link span of a text: a tap on it is handed to the listener. The TextView needs
 * LinkMovementMethod for the taps to arrive.
 */
class ClickableLinkSpan(private val listener: View.OnClickListener) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }
}
