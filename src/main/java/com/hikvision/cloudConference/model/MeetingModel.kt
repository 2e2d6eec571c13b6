/*
 * Contract for a meeting data source tied to a presenter type T. A presenter is attached, then
 * meetings can be listed, created, updated or deleted, and pending requests can be cancelled.
 */
package com.hikvision.cloudConference.model

import callback.Callbacks
import conference.view.MeetingView as IMeetingPresenter

 interface MeetingModel<T : IMeetingPresenter> : Callbacks.Marker {

    fun attachPresenter(presenter: T)

    fun requestMeetingList()

    fun createMeeting(topic: String, type : String,
                      startTime : String, duration : String,isVideo: Boolean)

    fun updateMeeting(meetingId: String, topic: String, type : String,
                      startTime : String, duration : String,isVideo: Boolean)

    fun deleteMeeting(meetingId : String)

    fun cancelRequest()

}
