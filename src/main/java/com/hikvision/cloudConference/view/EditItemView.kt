/*
 * Input item row: it inflates a normal or tv-style layout, fills its subtitle and edit field from
 * XML attributes, and colours a divider line to match the field's state. Focus switches the
 * divider between the selected and normal colours, setDividerError and setDividerColor override
 * it, and callers can add more text watchers. In the tv style a clear button may be enabled.
 * clearWatcher hides it while the field is empty and shows it otherwise, and clicking it empties
 * the field, which fires the watcher again.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.utils.ViewClickUtils

/**
 * @description 输入的MyItemView
 */
class EditItemView : ConstraintLayout {


    private var tvStyle = false

    private var subtitleView: TextView? = null

    private var contentEdit: EditText? = null

    private var divider: TextView? = null

    private var subtitle: String? = null

    private var content: String? = null

    private var inputType: String? = null

    private var leftAligned = false

    /**
     * This is read from attributes only in the tv style. Otherwise it stays false and clearWatcher
     * does nothing.
     */
    private var clearable = false

    /**
     * 清除按钮文本框监听器
     */
    private val clearWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Visibility is changed only when it differs. So the button hides as soon as the text
        // becomes empty, for example after the clear button empties the field, and shows again on
        // the first typed character.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (clearable) {
                if (s.isNullOrEmpty()) {
                    var clearButton = findViewById<ImageButton>(R.id.img_btn_clear)
                    if (ViewClickUtils.isVisible(clearButton)) {
                        clearButton.visibility = View.GONE
                    }
                } else {
                    var clearButton = findViewById<ImageButton>(R.id.img_btn_clear)
                    if (!ViewClickUtils.isVisible(clearButton)) {
                        clearButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    constructor(context: Context) : super(context)

    /**
     * The style flag picks the layout, and the child lookups need that layout inflated. The typed
     * array is recycled only after every attribute has been read.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView)

        typeArray?.apply {
            tvStyle = getBoolean(R.styleable.MyItemView_miv_tv_style, false)
        }

        if (tvStyle) {
            LayoutInflater.from(context).inflate(R.layout.tv_my_edit_item_view_layout, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.my_edit_item_view_layout, this)
        }
        subtitleView = findViewById(R.id.subtitle)
        contentEdit = findViewById(R.id.content)
        divider = findViewById(R.id.content_divide)

        typeArray?.apply {
            subtitle = getString(R.styleable.MyItemView_miv_subtitle)
            content = getString(R.styleable.MyItemView_miv_content)
            inputType = getString(R.styleable.MyItemView_miv_input_type)

            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView?.setText(subtitle)
            }

            if (!TextUtils.isEmpty(content)) {
                contentEdit?.text = Editable.Factory.getInstance().newEditable(content)
            }

            if (!TextUtils.isEmpty(inputType)) {
                // This is a substring test, so any value containing number, such as numberDecimal,
                // gives the plain number class. Other values leave the input type unchanged.
                if (inputType?.contains("number") == true) {
                    contentEdit?.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                }
            }

            // Left alignment and the clear button are read only for the tv-style layout, where the
            // img_btn_clear id is looked up.
            if (tvStyle) {
                //设置输入型编辑框文字居左
                leftAligned = getBoolean(R.styleable.MyItemView_miv_left_aligned, false)
                if (leftAligned) {
                    contentEdit?.gravity = Gravity.LEFT
                }

                //设置可清除
                clearable = getBoolean(R.styleable.MyItemView_miv_clearable, false)
                if (clearable) {
                    val clearButton = findViewById<ImageButton>(R.id.img_btn_clear)
                    ViewClickUtils.setOnClick(clearButton) {
                        contentEdit?.text?.clear()
                    }

                    contentEdit?.addTextChangedListener(clearWatcher)
                }
            }

            recycle()
        }

        //设置焦点改变的监听
        contentEdit?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    divider?.setBackgroundColor(ContextCompat.getColor(context,R.color.divide_select_color))
                } else {
                    divider?.setBackgroundColor(ContextCompat.getColor(context,R.color.divide_color))
                }
            }
    }


    fun setDividerColor(color: Int) {
        divider?.setBackgroundColor(color)
    }

    /**
     * 设置编辑框输入改变的监听器
     */
    fun setOnTextChangedListener(method: (CharSequence?) -> Unit) {
        // Each call adds another watcher instead of replacing earlier ones. The caller's lambda
        // runs first on every change; when the text becomes empty, the divider is then set to the
        // selected colour.
        contentEdit?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                method(s)
                if (s.isNullOrEmpty()) {
                    divider?.setBackgroundColor(ContextCompat.getColor(this@EditItemView.context, R.color.divide_select_color));
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    fun setDividerError() {
        divider?.setBackgroundColor(ContextCompat.getColor(this@EditItemView.context, R.color.divide_error_color));
    }
    /**
     * 获取编辑框的内容信息
     */
    fun getContent(): String {
        // If the edit field is null, the expression is null and toString gives the text null.
        return contentEdit?.text.toString()
    }

    fun setContent(s: CharSequence) {
        contentEdit?.setText(s)
        // Moves the cursor to the end of the new text, for example to position 5 after a
        // five-character value.
        contentEdit?.setSelection(s.length)
    }

    /**
     *获取内容编辑框的windowToken
     */
    fun getContentWindowToken(): IBinder? = contentEdit?.windowToken
}
