/*
 * Holds one meeting card. The adapter stores the bound meeting and a launch listener on it. Each
 * tap goes first to SmartViewHolder's own click handling and is then routed by view id to the
 * start or edit callback.
 */
package com.hikvision.cloudConference.adapter

import android.view.View
import android.widget.AdapterView

import com.hikvision.cloudConference.R
import callback.MeetingLaunchListener
import com.hikvision.cloudConference.bean.MyMeeting

/**
 * Card holder that keeps the bound meeting and forwards its start and edit buttons to a
 * MeetingLaunchListener.
 */
class MeetingCardHolder(itemView: View, mListener: AdapterView.OnItemClickListener?) :
    SmartViewHolder(itemView, mListener) {

    private var meeting: MyMeeting? = null
    private var listener: MeetingLaunchListener? = null

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setMeeting(meeting: MyMeeting?) {
        this.meeting = meeting
    }

    fun getMeeting(): MyMeeting? {
        return meeting
    }

    fun setListener(listener: MeetingLaunchListener?) {
        this.listener = listener
    }

    fun getListener(): MeetingLaunchListener? {
        return listener
    }

    /**
     * Defaults to true; it is only stored here and reported by isClickable.
     */
    private var clickable: Boolean = true
    fun isClickable(): Boolean {
        return clickable
    }

    override fun onClick(v: View) {
        // super.onClick runs first for every tap, whichever view was tapped.
        super.onClick(v)
        // With no meeting bound, or no listener set, a tap forwards nothing; ids other than the
        // two buttons are ignored.
        if (meeting != null) {
            when (v.id) {
                R.id.card_start_meeting -> {
                    // Starting a meeting passes the card's video flag and meeting number, not the
                    // whole meeting as the edit path does.
                    listener?.onStartMeeting(meeting!!.mMeetingIsVideo, meeting!!.mMeetingNo)
                }
                R.id.card_edit_meeting -> {
                    listener?.onEditMeeting(meeting!!)
                }
            }
        }
    }
}
