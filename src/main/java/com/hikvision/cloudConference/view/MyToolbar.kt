/*
 * Toolbar with a title and back, submit and delete icons, configured from XML attributes.
 * Visibility flags feed updateButtons, and enable flags feed updateIcons, which gives each icon
 * its enabled or disabled drawable. The public setters change a flag and rerun the matching
 * update. Callers attach click handlers through the views returned by the getters.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.cloudConference.R

/**
 * 自定义的Toolbar
 */
class MyToolbar : ConstraintLayout {

    private var titleView: TextView? = null

    private var backView: ImageView? = null

    private var rightView: ImageView? = null

    private var deleteView: ImageView? = null

    private var title: String? = null

    private var showBack: Boolean = false

    private var showRight: Boolean = false

    private var showDelete: Boolean = false

    private var deleteEnable: Boolean = false

    private var rightEnable: Boolean = false

    constructor(context: Context) : super(context)

    /**
     * Views are looked up before attributes are read so that updateButtons and updateIcons find
     * them. With the one-argument constructor they stay null and both updates do nothing.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_toolbar_layout, this)
        titleView = findViewById(R.id.title)

        backView = findViewById(R.id.back)
        rightView = findViewById(R.id.submit)
        deleteView = findViewById(R.id.delete)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MyToolbar)
        typeArray?.apply {
            title = getString(R.styleable.MyToolbar_mtb_title)
            showBack = getBoolean(R.styleable.MyToolbar_mtb_show_back, false)
            showRight = getBoolean(R.styleable.MyToolbar_mtb_show_right, false)
            showDelete = getBoolean(R.styleable.MyToolbar_mtb_show_delete, false)
            deleteEnable = getBoolean(R.styleable.MyToolbar_mtb_delete_enable, false)
            rightEnable = getBoolean(R.styleable.MyToolbar_mtb_right_enable, false)

            if (!TextUtils.isEmpty(title)) {
                titleView?.text = title
            }

            updateButtons()

            updateIcons()

            recycle()
        }
    }

    /**
     * This acts only when showBack is true; otherwise every icon keeps the visibility set by the
     * layout. The delete icon also needs showRight, so showBack true, showRight false and
     * showDelete true still hides it.
     */
    private fun updateButtons() {
        if (showBack) {
            backView?.visibility = VISIBLE
            rightView?.visibility = if (showRight) {
                VISIBLE
            } else {
                GONE
            }
            deleteView?.visibility = if (showRight and showDelete) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    fun setRightEnable(isEnable: Boolean) {
        // Redraws only when the state changes, unlike setDeleteEnable, which always redraws.
        if (rightEnable != isEnable) {
            rightEnable = isEnable
            updateIcons()
        }
    }

    fun setDeleteEnable(isEnable: Boolean) {
        deleteEnable = isEnable
        updateIcons()
    }

    /**
     * Every call sets both icons, so a single enable change also reapplies the other icon's
     * current drawable.
     */
    private fun updateIcons() {
        deleteView?.apply {
            setImageDrawable(if (deleteEnable) {
                resources.getDrawable(R.drawable.enable_delete_botton_bg)
            } else {
                resources.getDrawable(R.drawable.disable_delete_botton_bg)
            })
        }

        rightView?.apply {
            setImageDrawable(if (rightEnable) {
                resources.getDrawable(R.drawable.submit_enable_botton_bg)
            } else {
                resources.getDrawable(R.drawable.submit_disable_botton_bg)
            })
        }
    }

    /**
     *获取返回按钮
     */
    fun getBack() = backView

    fun getRightView() = rightView

    fun getDeleteView() = deleteView

    fun isRightEnable() = rightEnable

    fun isDeleteEnable() = deleteEnable

    /**
     * This goes through updateButtons, so it has no effect while showBack is false. Showing the
     * icon also needs showRight to be true.
     */
    fun setDeleteVisible(visible: Boolean) {
        showDelete = visible
        updateButtons()
    }
}
