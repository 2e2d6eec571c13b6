/*
 * Shows MyMeeting entries as a list in which each entry's own mViewType picks the layout. Card
 * entries inflate a meeting card held by a MeetingCardHolder. Every other type, including the -1
 * that getItemViewType returns for positions past the list, gets the empty layout in a plain
 * SmartViewHolder. bindMeetingHolder checks the position against the list before binding, and
 * updateItems only refreshes the data.
 */
package com.hikvision.cloudConference.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.mylog.ALog

class MyMeetingRecycleAdapter : BaseRecycleAdapter<MyMeeting> {

    private var clickListener: View.OnClickListener? = null
    /**
     * Handed to every bound card holder, so the start and edit button actions reach it.
     */
    var itemListener: callback.MeetingLaunchListener? = null

    /**
     * These values are matched against each MyMeeting's mViewType, both to pick the layout and to
     * decide how to bind.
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
        // Only the card type gets the card layout. The footer type, the empty type and -1 all fall
        // through to the empty layout.
        if (viewType == TYPE_CARD) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.meeting_item_card, viewGroup, false)
            return MeetingCardHolder(view, getItemClickListener())
        } else {
            val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.my_meeting_empty_layout, viewGroup, false)
            return SmartViewHolder(inflate, getItemClickListener())
        }
    }

    protected fun bindMeetingHolder(holder: SmartViewHolder, data: MyMeeting?, position: Int) {
        // A position with no backing item is logged as an error, and the holder is left as it was.
        if (getItems() == null || getItems()!!.size <= position) {
            ALog.e("my meeting adapter onBindViewHolder is error")
            return
        }
        // Card entries get title, start time, meeting code, and a video or voice icon chosen by
        // mMeetingIsVideo. The holder itself is the click listener for the start and edit buttons.
        if (data != null && data.mViewType == TYPE_CARD && holder is MeetingCardHolder) {
            holder.setText(R.id.card_title, data.mMeetingTopic)
                    .setText(R.id.card_start_time, DateUtils.formatTimeAdjusted(data.mMeetingTime))
                    .setText(R.id.card_meeting_code, data.mMeetingNo)
                    .setImageRes(R.id.card_icon, if (data.mMeetingIsVideo) R.mipmap.label_video else R.mipmap.label_voice)
                    .setClickListener(R.id.card_start_meeting, holder)
                    .setClickListener(R.id.card_edit_meeting, holder)
            holder.setListener(itemListener)

            holder.setMeeting(getItem(position) as MyMeeting)
        } else if (data != null && data.mViewType == TYPE_EMPTY) {
        }
    }

    override fun updateItems(collection: Collection<MyMeeting>) {
        refresh(collection)
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the entry's stored type, or -1 past the end of the list, which
        // createMeetingHolder turns into the empty layout.
        return if (getItems() != null && getItems()!!.size > position) {
            getItems()!![position].mViewType
        } else -1
    }
}
