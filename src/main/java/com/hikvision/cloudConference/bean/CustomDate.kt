package com.hikvision.cloudConference.bean

/**
 * A calendar day. month is 1-based (January is 1), as DateUtils builds and compares it.
 */
class CustomDate(var year: Int, var month: Int, var day: Int)
