package com.hikvision.cloudConference

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** The port of the app's base-address setting, R.string.server_base_url. */
const val SERVER_PORT = 8089

/** Starts the server stand-in with empty state; every test class calls it in @Before. */
fun startServer() {
    StubServer.stop()
    StubServer.start(SERVER_PORT)
}

/** Idles the main looper until [done] holds: xUtils, Rx and the SDK stand-in answer on it. */
fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** Builds and shows the activity [intent] starts, as Android does. */
fun launch(intent: Intent): ActivityController<out Activity> {
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup()
}

/** Answers SplashActivity's permission request as a user who declines: start-up goes on. */
fun answerPermissions(activity: Activity) {
    val request = shadowOf(activity).lastRequestedPermission ?: return
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
}

/** Follows the activities each screen starts, from [first], until one starts no other. */
fun followStarts(first: Activity, timeoutMs: Long = 15000): Activity {
    var current = first
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        answerPermissions(current)
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(current).nextStartedActivity
            ?: shadowOf(current.application).nextStartedActivity
        if (next?.component == null) {
            // Nothing, or the system's permission screen, which answerPermissions stands in for.
            if (!current.isFinishing) return current
            Thread.sleep(20)
        } else {
            current = launch(next).get()
        }
    }
    fail("no screen settled")
    return current
}

/** The visible texts of a screen, in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}
