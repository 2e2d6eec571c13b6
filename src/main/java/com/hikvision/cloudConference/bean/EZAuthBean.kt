/*
 * Holds token data: access and refresh tokens, scope, type and two expiry counts.
 */
package com.hikvision.cloudConference.bean

class EZAuthBean {
    var access_token: String? = null
    var refresh_token: String? = null
    var openId: String? = null
    var scope: String? = null
    var token_type: String? = null
    var expires_in = 0
    var ref_expires_in = 0
}
