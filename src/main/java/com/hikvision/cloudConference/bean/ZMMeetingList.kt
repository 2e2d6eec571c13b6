/*
 * Holds one page of meetings along with its paging counters, which are all kept as nullable text.
 */
package com.hikvision.cloudConference.bean

class ZMMeetingList {


    var page_count: String? = null

    var page_size: String? = null

    var total_records: String? = null

    var page_number: String? = null

    var meetings: List<ZMMeeting>? = null
}
