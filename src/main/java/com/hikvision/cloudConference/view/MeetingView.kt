/*
 * Declares what a meeting screen supplies: showing a meeting list or a single meeting, and its
 * host Context, which may be null.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import callback.Callbacks
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting

interface MeetingView : Callbacks.CallbackRegistrar {
    fun showMeetingList(meetingList: List<MyMeeting>)

    fun showMeeting(meeting: ZMMeeting)

    fun getHostContext(): Context?
}
