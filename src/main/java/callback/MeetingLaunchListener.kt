/*
 * Implemented by whatever hosts the meeting cards; both calls are triggered by a card's buttons.
 */
package callback

import com.hikvision.cloudConference.bean.MyMeeting

/**
 * A meeting card's two buttons: start the meeting (its video flag and number), or edit it.
 */
interface MeetingLaunchListener {
    fun onStartMeeting(isVideo: Boolean, meetingNo: String)
    fun onEditMeeting(myMeeting: MyMeeting)
}
