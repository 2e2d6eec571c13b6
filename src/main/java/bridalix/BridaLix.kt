package bridalix

import com.hikvision.cloudConference.bean.MyMeeting

/**
 * Reports an outcome flag with a message, and meeting data separately.
 */
interface BridaLix {
    fun onResult(status: Boolean, msg: String)
    fun onMeeting(myMeeting: MyMeeting)
}
