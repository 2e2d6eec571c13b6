/*
 * Loading indicator whose message label comes from loading_layout. The label text is set from the
 * ml_text attribute, or later through either setText overload.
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
 * 等待
 */
class LoadingView : ConstraintLayout {

    private var loadingText: TextView? = null

    private var text: String? = null

    constructor(context: Context) : super(context)

    /**
     * Inflation comes before the attribute read so the label exists when the configured text is
     * applied. With the one-argument constructor nothing is inflated and both setters do nothing.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this)
        loadingText = findViewById(R.id.loading_text)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MyLoading)
        text = typeArray.getString(R.styleable.MyLoading_ml_text)
        //如果获取了xml中配置的值,就设置页面的文字
        if (!TextUtils.isEmpty(text)) {
            loadingText?.setText(text)
        }



        typeArray.recycle()
    }

    /**
     * 设置文字
     */
    fun setText(text: String) {
        loadingText?.setText(text)
    }

    /**
     * The integer goes to TextView.setText as a string resource id; it is not shown as a number.
     */
    fun setText(text: Int) {
        loadingText?.setText(text)
    }
}
