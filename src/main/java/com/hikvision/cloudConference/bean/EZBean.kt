/*
 * Wraps a ZMBean payload with a code and message, all nullable.
 */
package com.hikvision.cloudConference.bean

class EZBean {
    var code: String? = null
    var data: ZMBean? = null
    var msg: String? = null
}
