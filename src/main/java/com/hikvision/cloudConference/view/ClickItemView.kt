/*
 * Item row that inflates one of two layouts, picked by the miv_tv_style attribute, then fills its
 * subtitle and content text views from XML attributes. After that, only the content view receives
 * text updates and click handlers.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.cloudConference.R

/**
 * 点击的MyItemView
 */
class ClickItemView : ConstraintLayout {

    private var tvStyle = false

    private var subtitleView: TextView? = null

    private var contentView: TextView? = null

    private var subtitle: String? = null

    private var content: String? = null

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates a layout. With the one-argument constructor the child views
     * stay null, so setContent and setOnClickMethod do nothing.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView)

        typeArray?.apply {
            tvStyle = getBoolean(R.styleable.MyItemView_miv_tv_style, false)
        }

        // The style flag is read before inflation because it decides which layout supplies the
        // subtitle and content ids looked up next.
        if (tvStyle) {
            LayoutInflater.from(context).inflate(R.layout.tv_my_click_item_view_layout, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.my_click_item_view_layout, this)
        }
        subtitleView = findViewById(R.id.subtitle)
        contentView = findViewById(R.id.content)

        typeArray?.apply {
            subtitle = getString(R.styleable.MyItemView_miv_subtitle)
            content = getString(R.styleable.MyItemView_miv_content)

            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView?.setText(subtitle)
            }

            if (!TextUtils.isEmpty(content)) {
                contentView?.setText(content)
            }

            recycle()
        }
    }

    fun setContent(content: String) {
        contentView?.setText(content)
    }

    /**
     *设置点击
     */
    fun setOnClickMethod(method: () -> Unit) {
        // Clicks are attached to the content view only, not the whole row.
        contentView?.setOnClickListener(MethodClickListener(method))
    }
}
