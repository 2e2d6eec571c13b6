/*
 * Checks MaterialDialog's checkbox prompt under Robolectric against a plain activity. One test
 * shows a dialog whose prompt is checked by default, then clicks the box twice, checking that only
 * the clicks reach the callback, each with the new checked state. The other builds the prompt text
 * from a string resource with no callback and checks that it starts unchecked.
 */
package app.dialog.checkbox

import android.app.Activity
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.hikvision.cloudConference.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The checkbox prompt of a MaterialDialog. */
@RunWith(RobolectricTestRunner::class)
class CheckBoxPromptTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun promptShowsItsTextAndDefaultAndReportsEachToggle() {
        val toggles = mutableListOf<Boolean>()
        val dialog = MaterialDialog(activity).message(text = "Leave the meeting?")
            .checkBoxPrompt(text = "Don't ask again", isCheckedDefault = true) { toggles += it }
        dialog.show()
        val box = dialog.getCheckBoxPrompt()
        assertEquals(View.VISIBLE, box.visibility)
        assertEquals("Don't ask again", box.text.toString())
        // The default is shown but not reported as a toggle.
        assertTrue(dialog.isCheckPromptChecked())
        assertEquals(emptyList<Boolean>(), toggles)

        box.performClick()
        assertFalse(dialog.isCheckPromptChecked())
        box.performClick()
        // The first click reported false and the second true, in click order.
        assertEquals(listOf(false, true), toggles)
        assertTrue(dialog.isCheckPromptChecked())
    }

    @Test
    fun promptTextMayComeFromAStringResource() {
        val dialog = MaterialDialog(activity).checkBoxPrompt(R.string.cancel, onToggle = null)
        assertEquals(activity.getString(R.string.cancel), dialog.getCheckBoxPrompt().text.toString())
        assertFalse(dialog.isCheckPromptChecked())
    }
}
