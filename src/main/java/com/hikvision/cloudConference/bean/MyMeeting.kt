/*
 * Maps a meeting to the xUtils table zm_meeting, keyed by meeting number. Either the secondary
 * constructor or create fills the fields, and create copies a ZMMeeting and turns its null values
 * into empty strings. mMeetingHost and mViewType carry no Column annotation, so they are not
 * columns.
 */
package com.hikvision.cloudConference.bean

import kotlin.jvm.JvmField
import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "zm_meeting")
class MyMeeting(viewType: Int = 0) {
    /**
     * Leaves mMeetingDuration at its default "1".
     */
    constructor(viewType: Int, meetingTime: String, meetingTopic: String, meetingNo: String, isVideo: Boolean) : this(viewType) {
        mMeetingTime = meetingTime
        mMeetingTopic = meetingTopic
        mMeetingNo = meetingNo
        mMeetingIsVideo = isVideo
    }

    fun create(zmMeeting: ZMMeeting) {
        mMeetingTopic = zmMeeting.topic ?: ""
        mMeetingNo = zmMeeting.id ?: ""
        mMeetingTime = zmMeeting.start_time ?: ""
        mMeetingDuration = zmMeeting.duration.toString()
        // The requests send option_host_video = true for a meeting without video.
        mMeetingIsVideo = !zmMeeting.option_host_video
    }

    @JvmField
    @Column(name = "meetingTime")
    var mMeetingTime = ""

    //持续时间，默认 1
    @JvmField
    @Column(name = "meetingDuration")
    var mMeetingDuration  = "1"

    @Column(name = "meetingTopic")
    @JvmField
    var mMeetingTopic = ""

    @JvmField
    var mMeetingHost = ""

    @Column(name = "meetingId", isId = true)
    @JvmField
    var mMeetingNo = ""


    //host是否开启视频
    @Column(name = "mIsVideo")
    @JvmField
    var mMeetingIsVideo = true

    @JvmField
    var mViewType = 0


    /**
     * This runs after the property initializers above it, so mViewType ends up as the constructor
     * argument rather than 0.
     */
    init {
        mViewType = viewType
    }
}
