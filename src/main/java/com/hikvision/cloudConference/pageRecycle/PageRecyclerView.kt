/*
 * Shows adapter items as horizontal pages of mSpanRow rows by mSpanColumn columns and snaps
 * scrolling to whole pages. setAdapter and updatePages turn the adapter size into a page count and
 * pass it to the indicator and the layout manager. onScrolled keeps a running offset in mScrollX,
 * and in mSlideDistance during drags. When scrolling stops, onScrollStateChanged reads both to
 * pick the 1-based mCurrentPage and smooth-scrolls to (mCurrentPage - 1) * width. Call updateSpan
 * before setAdapter, because setAdapter hands the grid size to the adapter.
 */
package com.hikvision.cloudConference.pageRecycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.cloudConference.adapter.MyMeetingPageRecycleAdapter

class PageRecyclerView : RecyclerView {
    var autoGridLayoutManager: AutoGridLayoutManager

    var mSpanRow = 2
    var mSpanColumn = 2
    var mTotalPage = 0
    var mCurrentPage = 1
    var mShortDistance = 0
    var mSlideDistance = 0f
    var mScrollX = 0f
    var mIndicatorView: PageIndicatorView? = null
    var mScrollState = 0
    var mIsOnlyDragging = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.autoGridLayoutManager = AutoGridLayoutManager(context, mSpanRow, HORIZONTAL, false)
        this.layoutManager = autoGridLayoutManager
        this.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Non-positive arguments keep the current value. The new layout manager has no scroll-column
     * count, so horizontal scrolling stays off until updatePages runs again.
     */
    fun updateSpan(pageRow: Int, pageColumn: Int) {
        this.mSpanRow = if (pageRow > 0) pageRow else mSpanRow
        this.mSpanColumn = if (pageColumn > 0) pageColumn else mSpanColumn
        this.autoGridLayoutManager = AutoGridLayoutManager(context, mSpanRow, HORIZONTAL, false)
        this.layoutManager = autoGridLayoutManager
    }

    fun setIndicator(indicator: PageIndicatorView) {
        this.mIndicatorView = indicator
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // The snap threshold is a third of the width: a drag shorter than this returns to the page
        // it started from.
        mShortDistance = this.measuredWidth / 3
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        if (adapter is MyMeetingPageRecycleAdapter) adapter.setGridSize(this.mSpanRow, this.mSpanColumn)
        updatePages(adapter)
    }

    fun updatePages(adapter: Adapter<*>?) {
        if (adapter !is MyMeetingPageRecycleAdapter) return
        val itemsOnPage = mSpanRow * mSpanColumn
        // For example, 9 items on a 2x2 grid give ceil(9 / 4) = 3 pages, and 0 items give 0 pages.
        val pages = Math.ceil(adapter.getSize().toDouble() / itemsOnPage.toDouble()).toInt()
        if (pages != mTotalPage) {
            if (mIndicatorView != null) mIndicatorView!!.setPageCount(pages)
            // If the shown page vanished, move to the new last page and set the offset to it.
            if (pages < mTotalPage && mCurrentPage > pages) {
                mCurrentPage = pages
                mScrollX = maxOf(pages - 1, 0) * width.toFloat()
            }
            if (mIndicatorView != null) mIndicatorView!!.setSelectedPage(mCurrentPage - 1)
            mTotalPage = pages
        }
        if (mTotalPage > 1) mIndicatorView?.visibility = View.VISIBLE
        else mIndicatorView?.visibility = View.GONE

        autoGridLayoutManager.setScrollColumns(pages)
    }

    override fun onScrollStateChanged(state: Int) {
        when(state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                //滑动到松手
                if (mSlideDistance.toInt() != 0) {
                    mScrollState = RecyclerView.SCROLL_STATE_IDLE
                    if (mSlideDistance < 0) {
                        // 右滑
                        mCurrentPage = Math.ceil((mScrollX / width).toDouble()).toInt()
                        if (mCurrentPage * width - mScrollX < mShortDistance) {
                            mCurrentPage++
                        }
                    } else {
                        // 左滑
                        mCurrentPage = Math.ceil((mScrollX / width).toDouble()).toInt() + 1
                        if (mCurrentPage <= mTotalPage) {
                            if (mScrollX - (mCurrentPage - 2) * width < mShortDistance) {
                                mCurrentPage--
                            }
                        } else {
                            mCurrentPage = mTotalPage
                        }
                    }
                    smoothScrollBy(((mCurrentPage - 1) * width - mScrollX).toInt(), 0)
                    mIndicatorView?.setSelectedPage(mCurrentPage - 1)
                    mSlideDistance = 0f
                } else {
                    // 拖拽
                    if (mScrollX > (mCurrentPage - 1) * width) {
                        //如果拖拽式左滑,当前页加1
                        mCurrentPage = mCurrentPage + 1
                    } else if (mScrollX < (mCurrentPage - 1) * width) {
                        //如果拖拽式右滑,当前页减1
                        mCurrentPage = if (mCurrentPage > mTotalPage) {
                            mTotalPage
                        } else {
                            mCurrentPage - 1
                        }
                    }
                    smoothScrollBy(((mCurrentPage - 1) * width - mScrollX).toInt(), 0)
                    mIndicatorView?.setSelectedPage(mCurrentPage - 1)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                //开始滑动
                mScrollState = RecyclerView.SCROLL_STATE_DRAGGING
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                //开始惯性滑动
                mScrollState = RecyclerView.SCROLL_STATE_SETTLING
            }
        }

        super.onScrollStateChanged(state)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        mScrollX += dx.toFloat()
        // Only drags count; settling and snap scrolls are not counted.
        if (mScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mSlideDistance += dx.toFloat()
        }
        super.onScrolled(dx, dy)
    }
}
