/*
 * Holds an update result: meeting id, update time, code and message.
 */
package com.hikvision.cloudConference.bean

class UpdateMeetingBean {
    var meeting_id: String? = null
    var update_at: String? = null
    var code = 0
    var msg : String ? = null
}
