/*
 * Log tag, reached from Java as TagHolder.TAGS.logTag.
 */
package com.hikvision.cloudConference.constant

class TagHolder {
    companion object TAGS {
        const val logTag = "cloudConference"
    }
}
