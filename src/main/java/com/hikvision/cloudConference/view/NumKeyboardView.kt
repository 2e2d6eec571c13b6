/*
 * Number keypad list: a RecyclerView laid out as a three-column grid over a NumKeyboardAdapter, to
 * which key click callbacks are handed.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.cloudConference.adapter.NumKeyboardAdapter

//数字键盘列表
class NumKeyboardView : RecyclerView {
    /**
     * This is read only in the constructor, so changing it afterwards does not change the grid's
     * column count.
     */
    var mSpanColumn = 3;

    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mAdapter: NumKeyboardAdapter

    /**
     * There is no one-argument constructor, so the view is built from layout inflation, or from
     * code with a null attribute set.
     */
    constructor(context: Context, attrs:AttributeSet?): super(context, attrs) {
        mAdapter = NumKeyboardAdapter()
        mGridLayoutManager = GridLayoutManager(context, mSpanColumn)
        layoutManager = mGridLayoutManager
        overScrollMode = View.OVER_SCROLL_NEVER
        adapter = mAdapter
    }

    /**
     *  获取网格布局管理器
     */
    fun getMGridLayoutManager() = mGridLayoutManager


    fun setMGridLayoutManager(mGridLayoutManager: GridLayoutManager) {
        this.mGridLayoutManager = mGridLayoutManager
    }

    fun getMAdapter() = mAdapter


    fun setMAdapter(mAdapter: NumKeyboardAdapter) {
        this.mAdapter = mAdapter
    }

    /**
     * 设置键盘按钮被点击的监听器
     */
    fun setOnItemClick(onclick: (String) -> Unit) {
        // Forwards the callback, which receives a key's string, to the adapter held in mAdapter.
        mAdapter.setKeyClickListener(onclick)
    }
}
