/*
 * Holds a delete result: id, deletion time, code and message.
 */
package com.hikvision.cloudConference.bean

class DelBean {
    var id: String? = "0"
    var deleted_at: String? = ""
    var code: Int? = 0
    var msg: String? = ""
}
