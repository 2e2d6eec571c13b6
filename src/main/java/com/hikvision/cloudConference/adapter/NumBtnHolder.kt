/*
 * View holder for one keypad key; a tap forwards the key's value rather than its adapter position.
 */
package com.hikvision.cloudConference.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one key of the numeric keypad. The key's value is the item view's tag, set by
 * NumKeyboardAdapter.bindNumBtn ("1".."9", ".", "0", "del").
 */
class NumBtnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A tap on the key hands its tag to the listener.
     */
    fun setKeyClickListener(listener: (String) -> Unit) {
        // Each call replaces the previous listener. The tag is read at tap time, so a rebind that
        // changes the tag takes effect without setting the listener again.
        itemView.setOnClickListener { listener(it.tag.toString()) }
    }
}
