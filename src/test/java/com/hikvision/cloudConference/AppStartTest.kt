/*
 * Starts the app the way the home screen does and checks where a new install lands. newInstall
 * runs before each test. The test resolves the one launcher activity from the manifest, launches
 * it, and takes the screen that followStarts gives back. It prints that screen's visible texts,
 * and those of any showing dialog, before asserting the screen is LoginActivity.
 */
package com.hikvision.cloudConference

import android.content.Intent
import com.hikvision.cloudConference.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The start: the real APP and the manifest's launcher activity, against the server stand-in. It
 * prints the screen the app lands on; a new install lands on the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = newInstall()

    @Test
    fun newInstallStartsOnTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's launcher activity, found as the home screen finds it.
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test when the manifest declares no launcher activity or more than
        // one.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        val launcher = Intent(main).setClassName(info.packageName, info.name)
        val screen = followStarts(launch(launcher).get())
        println("Screen: ${screen.javaClass.name}")
        visibleTexts(screen.window.decorView).forEach { println("  $it") }
        // The latest dialog may be null or already dismissed; only one still showing is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("Dialog:")
            visibleTexts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        assertEquals(LoginActivity::class.java, screen.javaClass)
    }
}
