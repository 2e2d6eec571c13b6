package com.hikvision.cloudConference.pageRecycle

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 一窗口一页
class AutoGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    /**
     * Set true by default, so setScrollColumns or fixedSize=false must run before measuring from
     * items.
     */
    private var _fixedSize = true
    private var mWidth = 0
    private var mHeight = 0
    private var mScrollColumns = 0

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        // Measures only once, from the first item; later calls reuse the cached size.
        if (mHeight <= 0 && !_fixedSize && state.itemCount != 0) {
            // 通过getViewForPosition从缓存中获取一个view，供后面measure用
            val child = recycler.getViewForPosition(0)
            // 测量，然后拿到measuredHeight
            measureChild(child, widthSpec, heightSpec)
            mWidth = View.MeasureSpec.getSize(widthSpec)
            // The grid runs horizontally, so spanCount is rows: a 120px item with 2 rows gives
            // 240px.
            mHeight = child.measuredHeight * spanCount
        }
        // Until an item can be measured (RecyclerView learns the item count only in its first
        // layout), the grid takes the size its layout gives it.
        if (mHeight > 0) setMeasuredDimension(mWidth, mHeight) else super.onMeasure(recycler, state, widthSpec, heightSpec)
    }

    /**
     * 设置pageCount时调用该方法，pageCount不为0时不再使用固定尺寸
     * 当pageCount > 1则可左右滑动；
     * 否则不能左右滑动
     * @param value pageCount
     */
    fun setScrollColumns(value: Int) {
        mScrollColumns = value
        // Zero leaves the flag as it is.
        if (value != 0) {
            _fixedSize = false
        }
    }

    /**
     * 设置false，则在高度未确定时根据第一个item的测量高度计算尺寸
     */
    var fixedSize: Boolean
        get() = _fixedSize
        set(value) {
            _fixedSize = value
        }

    //设置左右滑动
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Returning 0 consumes no scroll, so zero or one page stays put.
        return if (mScrollColumns > 1)
            super.scrollHorizontallyBy(dx, recycler, state)
        else
            0
    }
}
