/*
 * Drives TestViewActivity's paged card grid under a large-landscape configuration, where a page
 * holds four cards. The first test checks that the item count, page count and indicator dots
 * agree. It then swipes left through every page and compares the cards shown on each. The second
 * test replaces the adapter's items and recomputes the pages, so a page that disappeared and came
 * back can still be reached.
 */
package com.hikvision.cloudConference.activity

import android.os.Looper
import android.view.View
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.adapter.MyMeetingPageRecycleAdapter
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.shownCards
import com.hikvision.cloudConference.swipe
import com.hikvision.cloudConference.pageRecycle.PageIndicatorView
import com.hikvision.cloudConference.pageRecycle.PageRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** TestViewActivity's 64 generated meetings fill the paged grid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xlarge-land")
class TestViewActivityTest {

    @Test
    fun sixtyFourMeetingsFillSixteenPagesOfTheTwoByTwoGrid() {
        val screen = Robolectric.buildActivity(TestViewActivity::class.java).setup().get()
        val grid = screen.findViewById<PageRecyclerView>(R.id.card_recycler)
        val indicator = screen.findViewById<PageIndicatorView>(R.id.indicator)

        assertEquals(64, grid.adapter!!.itemCount)
        // 64 items at four per page give 16 pages, and the indicator has one child per page.
        assertEquals(16, grid.mTotalPage)
        assertEquals(16, indicator.childCount)
        assertEquals(View.VISIBLE, indicator.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.empty).visibility)
        // Each screen is one page of four cards, read row by row, and a left swipe reaches the
        // next, up to the last.
        for (page in 0 until 16) {
            // Cards fill column by column, so read row by row a page shows 1, 3, 2, 4; page 2
            // shows xxxxx9, xxxxx11, xxxxx10, xxxxx12.
            assertEquals(listOf(1, 3, 2, 4).map { "xxxxx${page * 4 + it}" }, shownCards(grid))
            // Half a width to the left moves one page; the swipe after the last page is not
            // checked.
            swipe(grid, -grid.width / 2)
        }
    }

    @Test
    fun aVanishedLastPageLeavesTheNextPagesReachable() {
        val grid = Robolectric.buildActivity(TestViewActivity::class.java).setup().get().findViewById<PageRecyclerView>(R.id.card_recycler)
        val adapter = grid.adapter as MyMeetingPageRecycleAdapter
        // Each call replaces the items, recomputes the pages and idles the main looper so the
        // posted layout work runs before the next step.
        val show = { n: Int -> adapter.updateItems((1..n).map { MyMeeting(1, "2019-08-05T12:19:00Z", "m$it", "$it", true) }); grid.updatePages(adapter); shadowOf(Looper.getMainLooper()).idle() }
        show(8)
        // Eight items make two pages, and this swipe lands on the second.
        swipe(grid, -grid.width / 2)
        // With four items only one page is left, so the page the grid was on disappears.
        show(4)
        show(8)
        // Back at eight items, a swipe must still reach the second page, in the same column-first
        // order.
        swipe(grid, -grid.width / 2)
        assertEquals(listOf("m5", "m7", "m6", "m8"), shownCards(grid))
    }
}
