/*
 * Shows a paged card list filled with generated meetings. onCreate links the page indicator to the
 * recycler and calls updateSpan(2, 2) before filling the list. populateMeetings builds 64 entries,
 * hides the empty view, shows the list and indicator, and attaches a new adapter.
 */
package com.hikvision.cloudConference.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.adapter.MyMeetingPageRecycleAdapter
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.pageRecycle.PageIndicatorView
import com.hikvision.cloudConference.pageRecycle.PageRecyclerView

class TestViewActivity : AppCompatActivity() {
    private val meetings = mutableListOf<MyMeeting>()
    private var meetingAdapter: MyMeetingPageRecycleAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_my_meeting_layout)
        findViewById<PageRecyclerView>(R.id.card_recycler).setIndicator(findViewById(R.id.indicator))
        findViewById<PageRecyclerView>(R.id.card_recycler).updateSpan(2, 2)
        populateMeetings()
    }

    /**
     * A second call appends another 64 entries to meetings and replaces the adapter.
     */
    fun populateMeetings() {
        for (i in 1..64) {
            // i runs from 1 to 64, so names go from "xxxxx1" to "xxxxx64", and the last flag is
            // true only for even i, so the cards alternate.
            val mockData = MyMeeting(MyMeetingPageRecycleAdapter.getCardType(), "2019-08-05T12:19:00Z", "xxxxx$i", "123456678", i % 2 == 0)
            meetings.add(mockData)
        }
        findViewById<View>(R.id.empty).visibility = View.GONE
        findViewById<PageRecyclerView>(R.id.card_recycler).visibility = View.VISIBLE
        findViewById<PageIndicatorView>(R.id.indicator).visibility = View.VISIBLE
        meetingAdapter = MyMeetingPageRecycleAdapter(meetings)
        meetingAdapter?.setPaddingValue(32)
        findViewById<PageRecyclerView>(R.id.card_recycler).adapter = meetingAdapter
    }
}
