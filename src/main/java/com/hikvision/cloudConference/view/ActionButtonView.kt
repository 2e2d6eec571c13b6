/*
 * A vertical LinearLayout assembled in code. The constructor sets up the two children and the
 * background, then fills them from the layout attributes. setButtonColor replaces the background
 * drawable each time, so the colour is the only state callers change.
 */
package com.hikvision.cloudConference.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hikvision.cloudConference.R

/**
 * Big action button of the TV sidebar and the phone home page: an icon above a label, on a
 * rounded background whose colour setButtonColor changes (the TV sidebar lights the selected one
 * with main_color and returns the others to menu_default_color, the colour it starts with).
 * The icon and label come from android:src and android:text in the layout.
 */
class ActionButtonView : LinearLayout {

    /**
     * Created with the view's own context and added in the constructor, icon first so it sits
     * above the label.
     */
    private val iconView = ImageView(context)

    private val labelView = TextView(context)

    /**
     * Only the two-argument constructor exists, the one used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Focusable so the TV remote can move between the sidebar buttons.
        isFocusable = true
        isClickable = true
        // 12dp in pixels, truncated; density 2 gives 24 px on each side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Starts in the unselected colour; callers recolour the button through setButtonColor.
        setButtonColor(ContextCompat.getColor(context, R.color.menu_default_color))
        labelView.setTextColor(Color.WHITE)
        labelView.gravity = Gravity.CENTER
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(labelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // Reads android:src and android:text through the view's own styleable; the TypedArray must
        // be recycled once read, as done below.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionButtonView)
        // A missing attribute gives null, which leaves the icon or the label empty.
        iconView.setImageDrawable(typedArray.getDrawable(R.styleable.ActionButtonView_android_src))
        labelView.text = typedArray.getText(R.styleable.ActionButtonView_android_text)
        typedArray.recycle()
    }

    /**
     * Fills the button's rounded background with the colour.
     */
    fun setButtonColor(color: Int) {
        // A new drawable on each call, so views never share one background; the corners are 8dp,
        // for example 16 px at density 2.
        val drawable = GradientDrawable()
        drawable.cornerRadius = 8 * resources.displayMetrics.density
        drawable.setColor(color)
        background = drawable
    }
}
