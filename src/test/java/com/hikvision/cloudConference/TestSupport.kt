/*
 * Shared helpers for the Robolectric tests. newInstall resets StubServer and the state that lives
 * across tests before each one. launch, followStarts and answerPermissions follow the activities
 * the app starts, and waitFor pumps the main looper until a condition holds. post talks to
 * StubServer directly, with the app's credentials, so tests can create and read data without the
 * app. The view helpers read screens as a user sees them and drive touches on them.
 */
package com.hikvision.cloudConference

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.utils.SpUtils
import com.suirui.zhumu.ZHUMUSdk
import meetings.MeetingStore
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.xutils.x
import stubserver.StubServer
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.AppConfig
import java.net.URLEncoder
import java.net.URL
import java.net.HttpURLConnection
import java.time.Duration
import org.json.JSONObject

/** The port of the app's base-address setting, R.string.server_base_url. */
const val SERVER_PORT = 8089

/**
 * A new install in a new process, with the server stand-in started empty; every test class calls it
 * in @Before. Robolectric keeps one class loader for all tests, so what a process holds (the meeting
 * SDK stand-in, the meeting store, xUtils' open database, SpUtils' preferences) is reset here.
 */
fun newInstall() {
    // Stopping first frees the port held by the previous test's server, so start can bind it
    // again.
    StubServer.stop()
    StubServer.start(SERVER_PORT)
    val sdk = ZHUMUSdk.getInstance()
    for (flag in listOf("initialized", "loggedIn"))
        // Reflection sets these private flags back to false, so each test meets the meeting SDK
        // not yet set up and not signed in.
        ZHUMUSdk::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(sdk, false)
    sdk.meetingService.leaveCurrentMeeting(true)
    MeetingStore.getInstance().clear()
    // x.app() fails until the app's start-up has set xUtils up, so the database is touched only
    // after that.
    waitFor("xUtils") { runCatching { x.app() }.isSuccess }
    App.getDb().delete(ZMBean::class.java)
    // Clearing the agreement makes the first launch of each test show the privacy dialog.
    SpUtils.getInstance().put(FeatureKeysHolder.privacyAgreedKey, false, true)
}

/** Sets the meeting SDK up as an earlier screen of the same process did. */
fun setUpSdkEarlier() = ZHUMUSdk.getInstance().initSDK(App.getApplication(), ApiUrlsHolder.appKey,
    ApiUrlsHolder.appSecret, ApiUrlsHolder.openApiBase, null)

/** Sends a request to the server as the app does: a form with the app's key and secret. */
fun post(path: String, vararg params: Pair<String, String>): JSONObject {
    // The app's key and secret follow the given params. Values are URL-encoded but keys are not:
    // post("/x", "topic" to "a b") sends topic=a+b&app_key=…&app_secret=….
    val form = (params.toList() + listOf("app_key" to AppConfig.appKey, "app_secret" to AppConfig.appSecret))
        .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
    val connection = URL("http://127.0.0.1:$SERVER_PORT$path").openConnection() as HttpURLConnection
    // Writing a body makes this a POST.
    connection.doOutput = true
    connection.outputStream.use { it.write(form.toByteArray()) }
    // Reading inputStream throws on an error status, so a refused request fails the test here; the
    // body must be a JSON object.
    return JSONObject(connection.inputStream.bufferedReader().readText())
}

/** Idles the main looper until [done] holds: xUtils, Rx and the SDK stand-in answer on it. */
fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
    // Uses wall-clock time and sleeps 20 ms between rounds so background threads such as the
    // server's can progress. Each round first runs all due main-looper tasks, so the callbacks
    // they posted run before done is checked.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    // fail throws, so a wait that runs out ends the test with the label in its message.
    fail("timed out waiting for $what")
}

/** Builds and shows the activity [intent] starts, as Android does. */
fun launch(intent: Intent): ActivityController<out Activity> {
    // Requires an explicit component, and the class it names must be an Activity.
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    // setup takes the activity through create, start, post-create, resume and visible, as a real
    // launch would.
    return Robolectric.buildActivity(type, intent).setup()
}

/** Answers SplashActivity's permission request as a user who declines: start-up goes on. */
fun answerPermissions(activity: Activity) {
    // Does nothing when the activity asked for no permission. Otherwise it replies with the same
    // request code and every permission denied.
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
        // Checks the screen's own starts first, then the application's, since some starts go
        // through the application context.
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
    // Never reached, because fail throws.
    return current
}

/** The visible texts of a screen, in layout order. */
fun visibleTexts(view: View): List<String> = when {
    // A hidden view hides its whole subtree; blank texts are skipped.
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}

/** Drags [view] [dx] pixels as a finger does, stops, lets go and lets the grid snap to its page. */
fun swipe(view: View, dx: Int) {
    // All events share one down time, as one gesture does, and stay on the view's middle row.
    val (x, y, down) = Triple(view.width / 2f, view.height / 2f, SystemClock.uptimeMillis())
    val touch = { action: Int, to: Float -> view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, to, y, 0)) }
    touch(MotionEvent.ACTION_DOWN, x)
    // Ten moves of a tenth of dx each, 16 ms apart. With dx = -500 the finger goes to x−50, x−100
    // and so on, up to x−500.
    for (step in 1..10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        touch(MotionEvent.ACTION_MOVE, x + dx * step / 10f)
    }
    // A 300 ms hold before the up is the stop before letting go; the 2 s idle afterwards gives the
    // snap time to finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    touch(MotionEvent.ACTION_UP, x + dx)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}

/** The titles of the cards [grid] shows whole, top row first. */
fun shownCards(grid: ViewGroup): List<String> = (0 until grid.childCount).map { grid.getChildAt(it) }
    .filter { it.isShown && it.left >= 0 && it.right <= grid.width }.sortedWith(compareBy({ it.top }, { it.left }))
    .map { it.findViewById<TextView>(R.id.tv_meeting_title).text.toString() }
