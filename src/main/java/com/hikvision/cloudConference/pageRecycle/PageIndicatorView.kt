/*
 * Draws a centred horizontal row of dots, one per page. The selected page uses the presence_online
 * drawable and every other page uses presence_invisible. setPageCount rebuilds the row and selects
 * the first dot, and setSelectedPage then moves that highlight.
 */
package com.hikvision.cloudConference.pageRecycle

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.hikvision.cloudConference.utils.DensityUtil

class PageIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var dotSize = 6
    private var dotMargin = 4
    private var dots: ArrayList<View>? = null

    init {
        // Sizes start in dp and are converted to pixels once here, so all later layout code works
        // in pixels.
        dotSize = DensityUtil.dp2px(context, dotSize)
        dotMargin = DensityUtil.dp2px(context, dotMargin)
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    fun setPageCount(count: Int) {
        if (dots != null) {
            dots?.clear()
            this.removeAllViews()
        }
        dots = ArrayList()
        // One params object is shared by every dot.
        val params = LayoutParams(dotSize, dotSize)
        params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin)
        for (i in 0 until count) {
            val dotView = View(context)
            dotView.setBackgroundResource(android.R.drawable.presence_invisible)
            addView(dotView, params)
            dots?.add(dotView)
        }
        // 设置默认选中
        if ((dots?.size ?: 0) > 0) {
            dots?.get(0)?.setBackgroundResource(android.R.drawable.presence_online)
        }
    }

    /**
     * An index outside 0 until the dot count, such as -1, leaves every dot unselected.
     */
    fun setSelectedPage(selected: Int) {
        val l = dots?.size ?: 0
        for (i in 0 until l) {
            if (i == selected) {
                dots?.get(i)?.setBackgroundResource(android.R.drawable.presence_online)
            } else {
                dots?.get(i)?.setBackgroundResource(android.R.drawable.presence_invisible)
            }
        }
    }
}
