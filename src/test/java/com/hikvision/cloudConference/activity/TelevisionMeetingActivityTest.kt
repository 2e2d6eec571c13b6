/*
 * Checks the meeting screen end to end against the SDK singleton. The first test follows the app's
 * order of calls: initialise, log in, join, then take the activity the SDK started. It waits for
 * the SDK to report being in the meeting, checks how the number's label is filtered, and leaves
 * through the back key and its dialog. The second test reads the in-meeting service's private
 * listener list by reflection to check that the screen registers while alive and unregisters on
 * destroy.
 */
package com.hikvision.cloudConference.activity

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.launch
import com.hikvision.cloudConference.waitFor
import com.suirui.zhumu.ZHUMUInMeetingService
import com.suirui.zhumu.ZHUMUJoinMeetingOptions
import com.suirui.zhumu.ZHUMUSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingStatus

/** The meeting screen the SDK opens for a joined meeting. */
@RunWith(RobolectricTestRunner::class)
class TelevisionMeetingActivityTest {

    @Test
    fun joinedMeetingShowsItsNumberWithoutZoomAndBackLeavesIt() {
        val app = App.getApplication()
        val sdk = ZHUMUSdk.getInstance()
        // As TVMainActivity does: init, then login; then join as MeetingPresenter does.
        sdk.initSDK(app, ApiUrlsHolder.appKey, ApiUrlsHolder.appSecret, ApiUrlsHolder.openApiBase, null)
        sdk.zmlogin("tv@example.com", "secret")
        val params = JoinMeetingParams().apply { displayName = "TV"; meetingNo = "1234567890" }
        // The join call must return 0; only then has the SDK started the meeting screen that the
        // next line picks up.
        assertEquals(0, sdk.meetingService.joinMeetingWithParams(app, params, ZHUMUJoinMeetingOptions()))
        // The SDK's start request is taken from the application's shadow, and launch builds the
        // activity from it; get() gives the instance.
        val screen = launch(shadowOf(app).nextStartedActivity).get()
        assertTrue(screen is TelevisionMeetingActivity)
        // Nothing is read from the screen until the SDK reports being in the meeting, so the
        // number view has been filled first.
        waitFor("the meeting") { sdk.meetingService.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING }

        // The SDK writes its own labels into the number's view; the screen drops "Zoom" from them.
        val number = screen.findViewById<TextView>(R.id.txtMeetingNumber)
        assertEquals("1234567890", number.text.toString())
        // The text is set through the view itself, so the screen's filtering applies to any later
        // write, not just the first.
        number.text = "Zoom 1234567890 Zoom"
        // Only the word is removed: the spaces around it stay, and the text is not trimmed.
        assertEquals(" 1234567890 ", number.text.toString())

        // Back asks first; leaving ends the meeting and closes the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The key is consumed (true) but the screen stays open until the dialog is answered.
        assertFalse(screen.isFinishing)
        // The cast fails if the back key raised anything other than an AlertDialog.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Leaving is asynchronous: finishing is checked only after the SDK is back to idle.
        waitFor("the meeting's end") { sdk.meetingService.meetingStatus == MeetingStatus.MEETING_STATUS_IDLE }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aClosedScreenNoLongerListensToTheMeeting() {
        // setup() runs create, start and resume, so any listener registration has happened by now.
        val screen = Robolectric.buildActivity(TelevisionMeetingActivity::class.java).setup()
        // The field name "listeners" and its List type are what this reflection depends on; a
        // rename breaks the test, not the screen.
        val listeners = ZHUMUInMeetingService::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(ZHUMUSdk.getInstance().inMeetingService) as List<*>
        assertTrue(screen.get() in listeners)
        // Removal is checked only after the full teardown, so any of these steps may be the one
        // that unregisters.
        screen.pause().stop().destroy()
        assertFalse(screen.get() in listeners)
    }
}
