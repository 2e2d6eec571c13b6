/*
 * A base RecyclerView adapter that keeps its own mutable copy of the data. It gives bindItem the
 * item for each position, or null past the end. It fades an item in the first time a higher
 * position is attached. It also relays a separate DataSetObservable for observers in the style of
 * ListView. refresh uses the narrowest notification it can, and its DiffUtil path casts every
 * element to MyMeeting, so it requires T to be MyMeeting.
 */
package com.hikvision.cloudConference.adapter

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.widget.AdapterView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.cloudConference.bean.MyMeeting

abstract class BaseRecycleAdapter<T> : RecyclerView.Adapter<SmartViewHolder> {

    /**
     * Null only after setItems(null), since both constructors store a copy.
     */
    private var items: MutableList<T>? = null
    /**
     * The highest position faded in so far; -1 lets position 0 animate on its first attach.
     */
    private var lastAnimatedPosition = -1
    private var animationEnabled = true
    private var itemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * Only notifyDataChanged and notifyDataInvalidated reach these observers; refresh and the
     * RecyclerView notifications do not.
     */
    private val dataSetObservable = DataSetObservable()

    constructor(data: Collection<T>) {
        setHasStableIds(false)
        // The copy means later changes to the caller's collection do not show up in the adapter.
        items = data.toMutableList()
    }

    constructor(data: Collection<T>, listener: AdapterView.OnItemClickListener) : this(data) {
        this.itemClickListener = listener
    }

    protected fun getItems(): MutableList<T>? {
        return items
    }

    protected fun setItems(items: MutableList<T>?) {
        this.items = items
    }

    protected fun setLastAnimatedPosition(lastAnimatedPosition: Int) {
        this.lastAnimatedPosition = lastAnimatedPosition
    }

    protected fun getLastAnimatedPosition(): Int {
        return lastAnimatedPosition
    }

    protected fun setAnimationEnabled(animationEnabled: Boolean) {
        this.animationEnabled = animationEnabled
    }

    protected fun isAnimationEnabled(): Boolean {
        return animationEnabled
    }

    protected fun setItemClickListener(itemClickListener: AdapterView.OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    protected fun getItemClickListener(): AdapterView.OnItemClickListener? {
        return itemClickListener
    }

    override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onViewAttachedToWindow(holder: SmartViewHolder) {
        onItemAttached(holder)
    }

    /**
     * Always 1 and not open, so a subclass cannot change it.
     */
    fun getSpanCount(): Int {
        return 1
    }

    /**
     * Returns false when items is null, because null == true is false.
     */
    fun isEmpty(): Boolean {
        return items?.isEmpty() == true
    }

    private fun animateItemIn(holder: SmartViewHolder, position: Int) {
        if (animationEnabled) {
            // Only a position above the last one animated fades in. After positions 0, 1 and 2 are
            // attached, the last is 2, so reattaching 1 while scrolling back shows no fade.
            if (lastAnimatedPosition < position) {
                holder.itemView.alpha = 0f
                holder.itemView.animate().alpha(1f).start()
                lastAnimatedPosition = position
            }
        }
    }

    protected abstract fun bindItem(holder: SmartViewHolder, item: T?, position: Int)

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener): BaseRecycleAdapter<T> {
        this.itemClickListener = listener
        return this
    }

    open fun bindHolder(smartViewHolder: SmartViewHolder, i: Int) {
        // An index past the end binds null instead of throwing.
        bindItem(smartViewHolder, if (items != null && i < items!!.size) items!![i] else null, i)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * This calls the RecyclerView super method and then runs the fade, so a subclass that
     * overrides it must call super to keep the animation.
     */
    open fun onItemAttached(holder: SmartViewHolder): Unit {
        super.onViewAttachedToWindow(holder)
        animateItemIn(holder, holder.layoutPosition)
    }

    fun setAnimationActive(t: Boolean) {
        animationEnabled = t
    }

    /**
     * Same bounds rule as bindHolder: past the end gives null.
     */
    fun getItem(i: Int): T? {
        return if (items != null && i < items!!.size) items!![i] else null
    }

    fun registerDataObserver(dataSetObserver: DataSetObserver) {
        dataSetObservable.registerObserver(dataSetObserver)
    }

    fun unregisterDataObserver(dataSetObserver: DataSetObserver) {
        dataSetObservable.unregisterObserver(dataSetObserver)
    }

    fun notifyDataChanged() {
        dataSetObservable.notifyChanged()
    }

    fun notifyDataInvalidated() {
        dataSetObservable.notifyInvalidated()
    }


    /**
     * Returns this so calls can be chained.
     */
    fun refresh(data: Collection<T>): BaseRecycleAdapter<T> {
        // This is List equality, meaning the same elements in the same order, and in that case
        // nothing is notified.
        if (items == data) {
            return this
        }
        if (data.isEmpty()) {
            // The size is taken before the clear so the removal covers every old row; for example,
            // 5 items lead to notifyItemRangeRemoved(0, 5).
            val size: Int = if (items == null) 0 else items!!.size
            items?.clear()

            notifyItemRangeRemoved(0, size)
            return this
        }

        // When items is null, null == 0 is false, so the code falls through to the diff with an
        // empty oldList, which reports every new item as inserted.
        if (items?.size == 0) {
            // Fills the adapter's own list in place; data itself is not stored.
            items?.addAll(data)
            notifyItemRangeInserted(0, data.size)
            return this
        }

        // oldList is the current list object; it is replaced at the assignment below rather than
        // changed, so it stays stable while the diff runs.
        val oldList: MutableList<T> = if (items == null) mutableListOf() else items!!
        val mData = data.toMutableList()
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                // DiffUtil asks for a payload only for pairs that areItemsTheSame matched and
                // areContentsTheSame rejected, so this gives Boolean true for those pairs.
                return (oldList[oldItemPosition] as MyMeeting).mMeetingNo == (mData[newItemPosition] as MyMeeting).mMeetingNo && (oldList[oldItemPosition] as MyMeeting).mViewType == (mData[newItemPosition] as MyMeeting).mViewType
            }

            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return mData.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // An item's identity is its meeting number plus its view type; the same number
                // with a different type is treated as a removal plus an insertion.
                return (oldList[oldItemPosition] as MyMeeting).mMeetingNo == (mData[newItemPosition] as MyMeeting).mMeetingNo &&
                        (oldList[oldItemPosition] as MyMeeting).mViewType == (mData[newItemPosition] as MyMeeting).mViewType
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Any difference in number, topic, video flag, time, duration or view type, each
                // compared with ==, marks the row as changed and rebinds it.
                return (oldList[oldItemPosition] as MyMeeting).mMeetingNo == (mData[newItemPosition] as MyMeeting).mMeetingNo &&
                        (oldList[oldItemPosition] as MyMeeting).mMeetingTopic == (mData[newItemPosition] as MyMeeting).mMeetingTopic &&
                        (oldList[oldItemPosition] as MyMeeting).mMeetingIsVideo == (mData[newItemPosition] as MyMeeting).mMeetingIsVideo &&
                        (oldList[oldItemPosition] as MyMeeting).mMeetingTime == (mData[newItemPosition] as MyMeeting).mMeetingTime &&
                        (oldList[oldItemPosition] as MyMeeting).mMeetingDuration == (mData[newItemPosition] as MyMeeting).mMeetingDuration &&
                        (oldList[oldItemPosition] as MyMeeting).mViewType == (mData[newItemPosition] as MyMeeting).mViewType
            }
        })
        // The new list must be in place before dispatching, so that getItemCount matches the new
        // size while RecyclerView applies the updates.
        items=mData
        diffResult.dispatchUpdatesTo(this)

        return this
    }

    /**
     * RecyclerView's default returns 0 for every position, so a subclass must override this to get
     * more than one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    abstract fun updateItems(data: Collection<T>)

    /**
     * Gives the same value as getItemCount, including 0 when items is null.
     */
    fun getSize(): Int {
        return items?.size ?: 0
    }
}
