/*
 * A base RecyclerView holder that sends clicks on the whole item to an
 * AdapterView.OnItemClickListener. It gives chained setters that find a child by id and set its
 * text, colour, image, click listener or visibility. Each setter does nothing when the view is
 * missing or of the wrong type, and returns the holder, which is how the meeting adapters chain
 * their calls.
 */
package com.hikvision.cloudConference.adapter

import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

open class SmartViewHolder(itemView: View, mListener: AdapterView.OnItemClickListener?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * May be null, in which case clicks on the item are ignored.
     */
    private val itemClickListener = mListener
    /**
     * A value of -1 means no position has been stored.
     */
    private var storedPosition = -1

    init {
        itemView.setOnClickListener(this)
        // Only items without a background get the theme's selectableItemBackground, so any
        // background set in the layout is kept.
        if (itemView.background == null) {
            val outValue = TypedValue()
            val currentTheme = itemView.context.theme

            // Setting a background drawable can replace the view's padding with the drawable's
            // own, so the padding is saved here and put back afterwards.
            val paddingTop = itemView.paddingTop
            val paddingBottom = itemView.paddingBottom
            val paddingLeft = itemView.paddingLeft
            val paddingRight = itemView.paddingRight

            // We own the default selectableItemBackground, apply it here and then restore the padding
            if (currentTheme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                itemView.setBackgroundResource(outValue.resourceId)
            }

            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    /**
     * 记录位置，在adapterPosition无效时用于点击回调
     */
    fun storePosition(position: Int) {
        storedPosition = position
    }

    override fun onClick(v: View) {
        if (itemClickListener != null) {
            // adapterPosition is negative while the holder has no valid adapter position. In that
            // case the stored position is used if one was recorded, and otherwise the click is
            // dropped. The AdapterView argument is always null.
            val position = adapterPosition
            if (position >= 0) {
                itemClickListener.onItemClick(null, v, position, itemId)
            } else if (storedPosition > -1) {
                itemClickListener.onItemClick(null, v, storedPosition, itemId)
            }
        }
    }

    /**
     * 根据viewId获得view
     *
     * @param viewId
     * @return
     */
    fun findView(viewId: Int): View? {
        // An id of 0 selects the item root itself, so every setter can target the whole item.
        return if (viewId == 0) itemView else itemView.findViewById(viewId)
    }

    /**
     * 为指定resId的组件设置文本
     *
     * @param resId
     * @param message
     * @return
     */
    fun setText(resId: Int, message: CharSequence): SmartViewHolder {
        val view = findView(resId)
        if (view is TextView) {
            view.text = message
        }
        return this
    }

    /**
     * 为指定resId的组件设置文本
     *
     * @param resId
     * @param message
     * @return
     */
    fun setTextRes(resId: Int, message: Int): SmartViewHolder {
        val view = findView(resId)
        if (view is TextView) {
            // message is a string resource id, not text.
            view.setText(message)
        }
        return this
    }

    /**
     * set view click listener
     * @param viewResId
     * @param clickListener
     * @return
     */
    fun setClickListener(viewResId: Int, clickListener: View.OnClickListener): SmartViewHolder {
        val view = findView(viewResId)
        if (view != null) {
            view.setOnClickListener(clickListener)
        }
        return this
    }

    /**
     * 设置颜色
     *
     * @param resId
     * @param colorId
     * @return
     */
    fun setTextColor(resId: Int, colorId: Int): SmartViewHolder {
        val view = findView(resId)
        if (view is TextView) {
            // colorId is a colour resource id resolved through ContextCompat, not a raw ARGB
            // value.
            view.setTextColor(ContextCompat.getColor(view.context, colorId))
        }
        return this
    }

    /**
     * 设置图片
     *
     * @param resId
     * @param res
     * @return
     */
    fun setImageRes(resId: Int, res: Int): SmartViewHolder {
        val view = findView(resId)
        if (view is ImageView) {
            view.setImageResource(res)
        }
        return this
    }

    /**
     * 隐藏view
     * @param resId
     * @return
     */
    fun hideView(resId: Int): SmartViewHolder {
        val view = findView(resId)
        // GONE also takes the view out of layout, and showView undoes it.
        view?.visibility = View.GONE
        return this
    }

    /**
     * 显示view
     * @param resId
     * @return
     */
    fun showView(resId: Int): SmartViewHolder {
        val view = findView(resId)
        view?.visibility = View.VISIBLE
        return this
    }
}
