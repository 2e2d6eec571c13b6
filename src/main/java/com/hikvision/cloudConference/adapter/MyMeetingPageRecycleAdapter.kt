/*
 * Turns a list of MyMeeting entries into fixed-width meeting cards for a paged grid of pageSize
 * rows by columnCount columns. createMeetingHolder works out the card width once from the parent
 * width, padding and columnCount, and every holder is a card whatever its view type.
 * bindMeetingHolder fills entries of card type and makes every other position INVISIBLE, so the
 * slot keeps its space. updateItems refreshes the data and rounds totalCount up to whole pages.
 * Call setGridSize and setPaddingValue before the first holder is created, because itemWidth is
 * not recomputed once it is positive.
 */
package com.hikvision.cloudConference.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.utils.DateUtils

class MyMeetingPageRecycleAdapter : BaseRecycleAdapter<MyMeeting> {
    //行数
    var pageSize = 2
    //列数
    var columnCount = 2
    //item宽度
    var itemWidth = 0
    //分割线宽度
    var gap = 0
    //padding宽度
    var padding = 0
    //当前的数据总量
    var totalCount = 0
    private var clickListener: View.OnClickListener? = null
    /**
     * Passed to every bound card holder through setListener, so the start and edit buttons report
     * to it.
     */
    var itemListener: callback.MeetingLaunchListener? = null

    /**
     * A MyMeeting's mViewType is compared with these values to choose how it is bound.
     */
    companion object {
        private val TYPE_EMPTY = 0
        private var TYPE_CARD = TYPE_EMPTY + 1
        private var TYPE_FOOTER = TYPE_EMPTY + 2
        fun getEmptyType(): Int {
            return TYPE_EMPTY
        }

        fun getCardType(): Int {
            return TYPE_CARD
        }

        fun getFooterType(): Int {
            return TYPE_FOOTER
        }
    }

    constructor(collection: Collection<MyMeeting>, listener: AdapterView.OnItemClickListener) : super(collection, listener) {

    }

    constructor(collection: Collection<MyMeeting>) : super(collection) {
    }

    /**
     * 更新一个条目
     */
    override fun bindItem(holder: SmartViewHolder, data: MyMeeting?, position: Int) {
        bindMeetingHolder(holder, data, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SmartViewHolder {
        return createMeetingHolder(viewGroup, viewType)
    }

    fun createMeetingHolder(viewGroup: ViewGroup, viewType: Int): SmartViewHolder {
        // Example: parent width 1000, padding 20 and 2 columns give (1000 - 40) / 2 = 480. If the
        // parent has no width yet, the result is not positive, so it is computed again for the
        // next holder.
        if (itemWidth <= 0)
            itemWidth = (viewGroup.width - padding * 2) / columnCount
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.meet_card_layout, viewGroup, false)
        // The card is itemWidth wide with padding / columnCount on each side, so columnCount cards
        // fill the parent's width and the grid pages by that width.
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply { width = itemWidth; leftMargin = padding / columnCount; rightMargin = leftMargin }
        return MeetingCardHolder(view, getItemClickListener())
    }

    protected fun bindMeetingHolder(holder: SmartViewHolder, data: MyMeeting?, position: Int) {
        // Only card entries held by a MeetingCardHolder are filled in: title, adjusted time, code,
        // and a video or voice icon taken from mMeetingIsVideo. The holder itself handles clicks
        // on the start and edit buttons.
        if (data != null && data.mViewType == TYPE_CARD && holder is MeetingCardHolder) {
            holder.itemView.visibility = View.VISIBLE
            holder.setText(R.id.tv_meeting_title, data.mMeetingTopic)
                    .setText(R.id.tv_meeting_time, DateUtils.formatTimeAdjusted(data.mMeetingTime))
                    .setText(R.id.tv_meeting_code, data.mMeetingNo)
                    .setImageRes(R.id.card_icon, if (data.mMeetingIsVideo) R.mipmap.label_video else R.mipmap.label_voice)
                    .setClickListener(R.id.card_start_meeting, holder)
                    .setClickListener(R.id.card_edit_meeting, holder)
            holder.setListener(itemListener)
            holder.setMeeting(data)
        } else {
            // INVISIBLE rather than GONE keeps the view taking up its place in the grid.
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    /**************************************************************
     **************分页代码**************
     ****************************/
    override fun getItemViewType(position: Int): Int {
        // Any position past the list gives -1. That has no effect here, because
        // createMeetingHolder ignores the type.
        return if (getItems() != null && getItems()!!.size > position) {
            getItems()!![position].mViewType
        } else -1
    }

    /**
     * 设置行、列数
     */
    fun setGridSize(row: Int, column: Int) {
        // Values of zero or below keep the current row or column count.
        pageSize = if (row <= 0) pageSize else row
        columnCount = if (column <= 0) columnCount else column
    }

    fun setPaddingValue(padding: Int) {
        this.padding = padding
    }

    override fun updateItems(collection: Collection<MyMeeting>) {
        refresh(collection)
        val size = if (getItems() != null) getItems()!!.size else 0
        // Page size in items. The next line adds the part missing to fill the last page. Example:
        // 4 items per page and 5 meetings give 5 + (4 - 1) = 8. An exact 8 gives 8 + 4 = 12, and
        // an empty list gives 4.
        totalCount = pageSize * columnCount
        totalCount = size + (totalCount - (size % totalCount))
    }

    /**
     * 移除指定位置的条目
     *
     * @param position
     */
    fun removeItem(position: Int) {
        // A missing list counts as size 0, so any position at or past the end does nothing.
        val size = if (getItems() != null) getItems()!!.size else null
        if (position < size ?: 0) {
            if (getItems() != null) getItems()!!.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds up to four positions on either side of the removal, clamped at 0. Removing
            // position 2 refreshes positions 0 to 5, and removing position 10 refreshes 6 to 13.
            val start = maxOf(position - 4, 0)
            notifyItemRangeChanged(start, position + 4 - start)
        }
    }
}
