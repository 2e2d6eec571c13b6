package com.hikvision.cloudConference.activity

import android.view.View
import android.widget.TextView
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.pageRecycle.PageIndicatorView
import com.hikvision.cloudConference.pageRecycle.PageRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 2: TestViewActivity's 64 generated meetings fill the paged grid. */
@RunWith(RobolectricTestRunner::class)
class TestViewActivityTest {

    @Test
    fun sixtyFourMeetingsFillSixteenPagesOfTheTwoByTwoGrid() {
        val screen = Robolectric.buildActivity(TestViewActivity::class.java).setup().get()
        val grid = screen.findViewById<PageRecyclerView>(R.id.card_recycler)
        val indicator = screen.findViewById<PageIndicatorView>(R.id.indicator)

        assertEquals(64, grid.adapter!!.itemCount)
        assertEquals(16, grid.mTotalPage)
        assertEquals(16, indicator.childCount)
        assertEquals(View.VISIBLE, indicator.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.empty).visibility)
        // The first page shows the first cards, in order.
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, first.visibility)
        assertEquals("xxxxx1", first.findViewById<TextView>(R.id.tv_meeting_title).text.toString())
        assertEquals("xxxxx2", grid.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.tv_meeting_title).text.toString())
    }
}
