/*
 * Colours that code applies directly; each is parsed once, when the object is first used.
 */
package app.theme

import android.graphics.Color

/**
 * Colours set from code.
 */
object ColorPalette {
    val colorLightGray: Int = Color.parseColor("#F2F2F2")
}
