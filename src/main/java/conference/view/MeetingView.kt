/*
 * Declares a single contract that pairs requests for meeting operations and sign-in with hooks
 * that receive loaded, updated or deleted meetings, on top of the inherited result callback.
 */
package conference.view

import callback.Callbacks
import com.hikvision.cloudConference.bean.UpdateMeetingBean
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.bean.ZMMeetingList

interface MeetingView : Callbacks.ResultCallback {
    fun requestMeetingList()
    fun onMeetingDeleted(id: String)
    /**
     * Start time and duration travel as plain strings, so any parsing or validation happens in the
     * implementation.
     */
    fun updateMeeting(id: String, topic: String, type: String, startTime: String, duration: String, isVideo: Boolean)
    fun onMeetingLoaded(meeting: ZMMeeting)
    fun onMeetingListLoaded(meetingList: ZMMeetingList)
    fun createMeeting(topic: String, type: String, startTime: String, duration: String, isVideo: Boolean)
    /**
     * The bean is nullable, so the success flag carries the outcome on its own.
     */
    fun onMeetingUpdated(bean: UpdateMeetingBean?, success: Boolean)
    fun joinMeeting(displayName: String, meetingId: String, pwd: String, withVideo: Boolean)

    fun detachView()
    fun startInstantMeeting(withVideo: Boolean)
    fun login(name: String, pwd: String)
    fun deleteMeeting(id: String)

    fun startMeeting(withVideo: Boolean, id: String)
}
