/*
 * Pairs a text label with a Switch in one ConstraintLayout, inflating one of two item layouts and
 * taking the label and initial checked state from XML attributes. Only the attribute constructor
 * inflates a layout and looks up both child views; isChecked, setCheck and setCheckListener then
 * act on the Switch it found.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.cloudConference.R

class TextSwitchButtonView : ConstraintLayout {
    private var text: String? = null
    /**
     * Holds only the initial value from XML; setCheck and user toggles do not change it.
     */
    private var checked: Boolean = false

    private var switchButton: Switch? = null
    private var contentView: TextView? = null

    constructor(context: Context) : super(context) {
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The array is recycled only after the label and the initial checked state are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSwitchButton)
        // tsb_tv_style selects the TV variant of the layout
        typedArray?.getBoolean(R.styleable.TextSwitchButton_tsb_tv_style, false)?.let {
            if (it) LayoutInflater.from(context).inflate(R.layout.tv_my_switch_item_view_layout, this)
            else LayoutInflater.from(context).inflate(R.layout.my_switch_item_view_layout, this)
        } ?: LayoutInflater.from(context).inflate(R.layout.my_switch_item_view_layout, this)

        // Both layouts need views with these ids; otherwise the lookups return null and the later
        // safe calls do nothing.
        switchButton = findViewById(R.id.button_switch)
        contentView = findViewById(R.id.content)
        if (typedArray != null) {
            text = typedArray.getString(R.styleable.TextSwitchButton_tsb_text)
            checked = typedArray.getBoolean(R.styleable.TextSwitchButton_tsb_checked, false)

            // An empty or missing label keeps whatever text the layout already defines.
            if (!TextUtils.isEmpty(text)) contentView?.text = text
            switchButton?.isChecked = checked

            typedArray.recycle()
        }
    }

    fun isChecked(): Boolean {
        // Falls back to the XML value only when no Switch was found, for example after the
        // context-only constructor, which inflates nothing.
        return switchButton?.isChecked ?: checked
    }

    fun setCheck(checked: Boolean) {
        switchButton?.isChecked = checked
    }

    fun setCheckListener(method: (Boolean) -> Unit) {
        // The caller gets only the new state, and a later call replaces this listener; setCheck
        // also fires it when the state actually changes.
        switchButton?.setOnCheckedChangeListener { _, isChecked -> method.invoke(isChecked) }
    }

}
