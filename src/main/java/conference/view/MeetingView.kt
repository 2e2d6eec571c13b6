package conference.view

import callback.Callbacks
import com.hikvision.cloudConference.bean.UpdateMeetingBean
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.bean.ZMMeetingList

/**
 * Implementers must also supply the members of Callbacks.ResultCallback along with these view
 * methods.
 */
interface MeetingView : Callbacks.ResultCallback {
    fun onDismiss()
    fun onError(errorMsg: String)
    /**
     * All five text arguments are String, so passing them in the wrong order still compiles; use
     * named arguments or check the order.
     */
    fun onMeetingCreated(mid: String, pwd: String, subject: String, dah: String, secPwd: String, isLive: Boolean)
    fun onMeetingLoaded(meeting: ZMMeeting)
    fun onMeetingListLoaded(meeting: ZMMeetingList)
    fun onMeetingScheduled(mid: String, dah: String, subject: String, hpwd: String, islive: Boolean)
    fun onMeetingUpdated(update: UpdateMeetingBean?, pwd: Boolean)
    fun onPasswordChecked(mid: String, dah: String, error: String, duration: Boolean)

    fun onRefresh()
    fun setLoading(showLoading: Boolean)
    fun showJoinInfo(name: String, url: String)
    fun showToast(msg: String)

    fun onLoadResult(success: Boolean, msg: String)
}
