/*
 * Extension functions on MaterialDialog that set up and read a checkbox row held in the dialog's
 * buttons layout. checkBoxPrompt shows, labels, colours and wires the checkbox and returns the
 * dialog for chaining. getCheckBoxPrompt and isCheckPromptChecked read the checkbox back later and
 * throw if the dialog has no buttons layout.
 */
package app.dialog.checkbox

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.annotation.CheckResult
import androidx.annotation.StringRes
import androidx.core.widget.CompoundButtonCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil
import com.afollestad.materialdialogs.utils.MDUtil.maybeSetTextColor

/** Gets the checkbox prompt [CheckBox] widget. */
@CheckResult
fun MaterialDialog.getCheckBoxPrompt(): CheckBox {
  // A dialog without a buttons layout gives null here, which becomes an IllegalStateException, so
  // callers never receive null.
  return view.buttonsLayout?.checkBoxPrompt
      ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
}

/** Checks to see if the checkbox prompt is checked. */
@CheckResult fun MaterialDialog.isCheckPromptChecked(): Boolean = getCheckBoxPrompt().isChecked

/**
 * Initiates the checkbox prompt view.
 */
fun MaterialDialog.checkBoxPrompt(
    @StringRes res: Int = 0,
    text: String? = null,
    isCheckedDefault: Boolean = false,
    onToggle: ((Boolean) -> Unit)?
): MaterialDialog {
  MDUtil.assertOneSet("checkBoxPrompt", text, res)
  // With no buttons layout, this whole block is skipped and the dialog comes back unchanged,
  // unlike getCheckBoxPrompt, which throws.
  view.buttonsLayout?.checkBoxPrompt?.run {
    visibility = View.VISIBLE
    // A non-null text wins over res, and res is resolved only when text is null.
    this.text = text ?: MDUtil.resolveString(this@checkBoxPrompt, res)
    // Set before the listener is attached, so the starting value does not fire onToggle.
    isChecked = isCheckedDefault
    setOnCheckedChangeListener(
        object : CompoundButton.OnCheckedChangeListener {
          override fun onCheckedChanged(
            buttonView: CompoundButton,
            isChecked: Boolean
          ) {
            // A null onToggle leaves an installed listener that does nothing.
            onToggle?.run {
              invoke(isChecked)
            }
          }
        })
    maybeSetTextColor(
        this@checkBoxPrompt.windowContext,
        R.attr.md_color_content
    )
    this@checkBoxPrompt.bodyFont
        ?.let {
          typeface = it
        }

    // colors[0] is the checked widget colour and colors[1] the unchecked one, following the
    // attribute order, and they are passed to the selector in reverse.
    val colors = MDUtil.resolveColors(this@checkBoxPrompt.windowContext,
        intArrayOf(R.attr.md_color_widget, R.attr.md_color_widget_unchecked)
    )

    CompoundButtonCompat.setButtonTintList(
        this,
        MDUtil.createColorSelector(
            this@checkBoxPrompt.windowContext, colors[1],
            colors[0]
        )
    )
  }
  return this
}
