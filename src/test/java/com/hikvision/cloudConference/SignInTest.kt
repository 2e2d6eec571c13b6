/*
 * Drives the app's sign-in and sign-out flows from start to finish under Robolectric, with
 * StubServer answering the app's HTTP calls on SERVER_PORT. start() opens the splash screen the
 * way the launcher does. settle() then follows every activity the app starts, pausing the one left
 * behind and declining permission requests, until a screen other than the splash stays. It records
 * that screen in shown, so the next start() begins from it. signIn() chains authorize(), where the
 * test plays the browser for the auth SDK's web page, with waits for StubServer to see the code
 * and for the login screen to finish. Dialog texts, link spans and web views are found by walking
 * view trees.
 */
package com.hikvision.cloudConference

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hikvision.cloudConference.activity.LoginActivity
import com.hikvision.cloudConference.activity.SelfInfoActivity
import com.hikvision.cloudConference.activity.SplashActivity
import com.hikvision.cloudConference.activity.WebViewActivity
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.cloudConference.constant.AppConfig
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.view.ClickableLinkSpan
import com.oblatix.sdk.auth.OblatixAuthSDK
import com.oblatix.sdk.auth.api.EaAuthRequest
import com.oblatix.sdk.auth.common.OblatixWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowInstrumentation
import org.xutils.x
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

/** Signing in through the authorisation page and the server stand-in, and out again. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * A getter, so every use reads the application Robolectric made for the running test rather
     * than one cached from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A user's token that is an AES key: the server sends the password encrypted with it. */
    private val AES_TOKEN = "00112233445566778899aabbccddeeff"

    /**
     * newInstall leaves an empty server, an empty database and privacy not yet agreed, so the
     * first start() of every test shows the privacy dialog.
     */
    @Before
    fun setUp() = newInstall()

    @Test
    fun newInstallAgreesToPrivacyAndSignsInToThePhoneScreen() {
        start()
        val privacy = ShadowDialog.getLatestDialog()
        // The decline button only shows a toast and leaves the dialog up; the test then agrees on
        // the same dialog.
        click(privacy, "暂不使用")
        assertEquals("需要获得您的同意才能继续使用示例视联", ShadowToast.getTextOfLatestToast())
        assertTrue(privacy.isShowing)
        click(privacy, "同意")
        assertFalse(privacy.isShowing)

        // The second start gets past the privacy step; the dialog count stays at one, which shows
        // the agreement was saved.
        val login = start()
        assertEquals("asked once only", 1, ShadowDialog.getShownDialogs().size)
        // The user must exist before signIn, because authorize asks StubServer for this account.
        // The saved ZMBean afterwards carries the email and the decrypted password.
        StubServer.addUser("alice@example.com", "alice's password", AES_TOKEN)
        val main = signIn(login, "alice")
        assertEquals(PhoneMainActivity::class.java, main.javaClass)
        assertEquals("alice", main.findViewById<TextView>(R.id.head_user_name_tv).text.toString())
        val saved = App.getDb().findFirst(ZMBean::class.java)
        assertEquals("alice@example.com" to "alice's password", saved.email to saved.password)
    }

    @Test
    @Config(qualifiers = "large")
    fun aLargeScreenSignsInToTheTvScreen() {
        // The large qualifier is what makes the app pick the TV main screen over the phone one.
        val main = signIn(start(), "bob")
        assertEquals(TVMainActivity::class.java, main.javaClass)
        assertEquals("bob", main.findViewById<TextView>(R.id.user_info).text.toString())
    }

    @Test
    fun aReturningUserStartsOnTheMainScreen() {
        signIn(start(), "carol")
        // This start runs from the shown main screen. The saved sign-in sends it straight back to
        // the main screen instead of login.
        val main = start()
        assertEquals(PhoneMainActivity::class.java, main.javaClass)
        assertEquals("carol", main.findViewById<TextView>(R.id.head_user_name_tv).text.toString())
    }

    @Test
    fun failedSignInsEndOnTheLoginScreen() {
        // No token, a token the server answers with code 400, a password that does not decrypt.
        val undecryptable = StubServer.addUser("dave@example.com", "secret", "no AES key")
        var screen = start()
        // Every token takes the same splash route as a sign-in from LoginActivity, and settle must
        // come back to LoginActivity each time. The token doubles as the assertion message, so a
        // failure names which case broke.
        for (token in listOf("", "unknown", undecryptable)) {
            // As LoginActivity carries a sign-in on.
            SplashActivity.startSplash(screen, true, token)
            screen = settle(screen)
            assertEquals(token, LoginActivity::class.java, screen.javaClass)
        }
        // Only the latest toast can be read, so this checks the message left by the last case, the
        // password that does not decrypt.
        assertEquals(app.getString(R.string.user_info_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theAuthorisationPageGetsARedirectWithItsOwnQueryWhole() {
        val back = "https://app.example/back?from=tv&lang=en"
        OblatixAuthSDK.init(app)
        OblatixAuthSDK.getInstance().startAuthByYingShiAccount(EaAuthRequest.Builder().setAppkey(AppConfig.appKey)
            .setAuthUrl(AppConfig.openApiBase).setRedirectUrl(back).build(), null)
        // The redirect carries its own query. Reading returnUrl back whole shows that its & and =
        // were kept inside the parameter and not split into parameters of the page's address.
        assertEquals(back, Uri.parse(shadowOf(authPage()).lastLoadedUrl).getQueryParameter("returnUrl"))
    }

    @Test
    fun aCancelledAuthorisationStaysOnTheLoginScreen() {
        // Keeps the platform handler and collects uncaught exceptions instead, so a crash on
        // another thread becomes a list entry the assertion can see.
        val (platform, crashes) = Thread.getDefaultUncaughtExceptionHandler() to mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e } // Android's would end the app
        try {
            val login = start()
            login.findViewById<View>(R.id.btn_login_immediately).performClick()
            val web = authPage()
            // Hands the page's client a result address with resultCode 1, the answer this test
            // treats as cancelled, much as the page would on redirect.
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1:$SERVER_PORT/oauth2/result?resultCode=1")
            waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "授权失败" }
            // Leaves time for work still running after the toast to throw before the crash list is
            // read.
            Thread.sleep(300)
            // One pair comparison checks both conditions at once: no crashes, and the login screen
            // still open.
            assertEquals(listOf<Throwable>() to false, crashes to login.isFinishing)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform)
        }
    }

    @Test
    fun aTokenLoginAnsweredWithoutAUserEndsOnTheLoginScreen() {
        var screen = start()
        // StubServer must release the port before this plain HttpServer can bind it. The server
        // answers every path with status 200 and whatever answer holds at that moment.
        StubServer.stop()
        var answer = ""
        val server = HttpServer.create(InetSocketAddress(SERVER_PORT), 0)
        // A length of 0 in sendResponseHeaders selects a chunked body, so an empty answer and a
        // longer one are written the same way.
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, 0); ex.responseBody.use { it.write(answer.toByteArray()) } }
        server.start()
        try {
            // An empty body, a success code without data.
            for (body in listOf("", "{\"code\":\"${AppConfig.SUCCESS}\"}")) {
                // answer is read on the server's thread at request time, so setting it before each
                // splash start decides what that token login receives.
                answer = body
                SplashActivity.startSplash(screen, true, "a token")
                screen = settle(screen)
                assertEquals(body, LoginActivity::class.java, screen.javaClass)
            }
        } finally {
            // stop(0) closes at once; the next test's newInstall starts StubServer again on the
            // same port.
            server.stop(0)
        }
    }

    @Test
    fun aFailedTokenExchangeStaysOnTheLoginScreenAndSaysSo() {
        val login = start()
        // StubServer is stopped after the code is issued but before the page sees the redirect, so
        // the app's token exchange that follows cannot reach it.
        authorize(login, "heidi") { StubServer.stop() }
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.common_error_msg) }
        assertFalse(login.isFinishing)
    }

    @Test
    fun loggingOutOfTheProfileAsksToSignInAgain() {
        val main = signIn(start(), "erin")
        main.findViewById<View>(R.id.head_user_name_tv).performClick()
        // Tapping the user name starts the profile screen; launch builds that screen from the
        // recorded intent.
        val profile = launch(shadowOf(app).nextStartedActivity).get()
        assertEquals(SelfInfoActivity::class.java, profile.javaClass)
        profile.findViewById<View>(R.id.logout).performClick()
        assertEquals(LoginActivity::class.java, settle(profile).javaClass)
        // A fresh start must also land on login, which shows logout cleared the stored sign-in and
        // did not only change the screen.
        assertEquals(LoginActivity::class.java, start().javaClass)
    }

    @Test
    @Config(qualifiers = "large")
    fun exitingTheTvAfterItsConfirmAsksToSignInAgain() {
        val main = signIn(start(), "frank")
        // Cancel must leave the TV screen in place: settle hands back the same activity.
        exit(main, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(main, settle(main))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click debounce
        exit(main, DialogInterface.BUTTON_POSITIVE)
        // Confirming the exit sends the app to login, and a later start stays there.
        assertEquals(LoginActivity::class.java, settle(main).javaClass)
        assertEquals(LoginActivity::class.java, start().javaClass)
    }

    @Test
    fun linksOpenTheirPagesInWebViewActivity() {
        val login = start()
        val tips = login.findViewById<TextView>(R.id.tv_reg_pwd_tips)
        // The login screen's tips text carries two links, in reading order.
        assertEquals(listOf("注册账号", "找回密码"), links(tips).map { it.first })
        // The privacy dialog is showing because newInstall reset the agreement; its text view is
        // found by the first word of its text.
        val privacyText = textView(ShadowDialog.getLatestDialog().window!!.decorView, "欢迎")
        assertEquals(listOf("《示例视联隐私政策》", "《示例视联服务协议》"), links(privacyText).map { it.first })
        // Each tap starts a WebViewActivity. openedPage launches it and reads the address it
        // loaded, so opened lists the tips links' pages first, then the privacy links' pages.
        val opened = (links(tips) + links(privacyText)).map { (_, tap) -> tap(); openedPage() }
        assertEquals(listOf("https://m.account.example/passport/register.html",
            "https://i.account.example/user/userAction!goRetrievePass.action",
            "file:///android_asset/海康云会议隐私政策.html", "file:///android_asset/海康云会议服务协议.html"), opened)
        // The two local pages are in the app, under the names the links give.
        for (name in opened.drop(2).map { it.removePrefix("file:///android_asset/") })
            // The path is relative to the directory the tests run in; the test checks that the
            // packaged asset matches the source file of the same name.
            assertEquals(java.io.File("../src/main/assets/$name").readText(), app.assets.open(name).bufferedReader().readText())
    }

    @Test
    fun theOAuthSuccessBroadcastSignsInWithItsAccessToken() {
        val token = StubServer.addUser("grace@example.com", "secret", AES_TOKEN)
        // The app listens for this action and reads the token from the access_token extra. Nothing
        // reads the token but the app's receiver, so the next started activity comes only from the
        // broadcast.
        app.sendBroadcast(Intent("com.videogo.action.OAUTH_SUCCESS_ACTION").putExtra("access_token", token))
        waitFor("the broadcast") { shadowOf(app).peekNextStartedActivity() != null }
        val main = settle(launch(shadowOf(app).nextStartedActivity).get())
        assertEquals(PhoneMainActivity::class.java, main.javaClass)
        assertEquals("grace", main.findViewById<TextView>(R.id.head_user_name_tv).text.toString())
        assertEquals("secret", main.intent.getStringExtra(AppConfig.userPasswordKey)) // decrypted
    }

    /** The screen the app settled on last. */
    private var shown: Activity? = null

    /** Starts the app as the home screen does (the manifest's launcher) and answers where it settles. */
    private fun start(): Activity {
        val launcher = Intent(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The first start in a test builds SplashActivity directly. Later starts go through the
        // application while a screen is shown, so settle picks the splash up from the started
        // activities and pauses the shown screen.
        return shown?.let { app.startActivity(launcher); settle(it) } ?: settle(launch(launcher).get())
    }

    /**
     * Shows the screens the app starts from [first] until one stays, waiting out the server's
     * answers. As on Android, the screen left behind pauses (PermissionUtils asks on the resumed one).
     */
    private fun settle(first: Activity): Activity {
        var screen = first
        waitFor("a screen to stay") {
            // A start with no component is the system's permission screen: answerPermissions stands in.
            val next = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }
            if (next != null) {
                // The pause has to come before the launch, so the new screen is the resumed one
                // when it asks for permissions.
                ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen)
                screen = launch(next).get()
            }
            answerPermissions(screen)
            // The wait ends only when nothing new was started and the screen is neither finishing
            // nor a SplashActivity; a splash never counts as settled.
            next == null && !screen.isFinishing && screen !is SplashActivity
        }
        // Kept for the next start(), which begins from this screen.
        shown = screen
        return screen
    }

    private fun signIn(login: Activity, account: String): Activity {
        val redirect = authorize(login, account)
        // The code is read from the redirect's query; StubServer reports it once the app has
        // pushed it back.
        waitFor("the code pushed back") { StubServer.wasPushed(Uri.parse(redirect).getQueryParameter("code")) }
        // The login screen finishes only after the token exchange succeeds; settle then follows
        // the app to the main screen.
        waitFor("the token exchange") { login.isFinishing }
        return settle(login)
    }

    /**
     * "Log in" opens the authorisation page; the test is its browser: it asks the server's authorize
     * endpoint for [account] with the page's parameters and, after [beforeRedirect], hands the
     * redirect to the page; answers the redirect.
     */
    private fun authorize(login: Activity, account: String, beforeRedirect: () -> Unit = {}): String {
        login.findViewById<View>(R.id.btn_login_immediately).performClick()
        val page = launch(shadowOf(app).nextStartedActivity).get()
        assertEquals(OblatixWebViewActivity::class.java, page.javaClass)
        val web = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val address = shadowOf(web).lastLoadedUrl
        // Swaps the page's app-to-app path for the authorize path, keeping the query, and adds
        // account so StubServer knows which user signs in.
        val http = URL(address.replace("/oauth2/appToAppAuth?", "/oauth2/authorize?") + "&account=$account")
            .openConnection() as HttpURLConnection
        // With redirects not followed, the Location header, which carries the code, is read as the
        // page's web view would meet it.
        http.instanceFollowRedirects = false
        val redirect = http.getHeaderField("Location")
        beforeRedirect()
        // The page's WebViewClient handles the redirect and closes the page, which the next line
        // checks.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect)
        // A page still open here means the redirect was not recognised.
        assertTrue(page.isFinishing)
        return redirect
    }

    /** The web view of the authorisation page the SDK opened last. */
    private fun authPage() = launch(shadowOf(app).nextStartedActivity).get()
        .findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    /** Taps the TV's exit and answers its confirm dialog with [button]. */
    private fun exit(main: Activity, button: Int) {
        main.findViewById<View>(R.id.tv_exit).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Checks that the dialog is the logout confirm by its message before pressing a button.
        assertEquals(app.getString(R.string.user_logout_exit), confirm.findViewById<TextView>(android.R.id.message)!!.text)
        confirm.getButton(button).performClick()
    }

    private fun click(dialog: Dialog, text: String) =
        textView(dialog.window!!.decorView, text).performClick()

    /**
     * The !! makes a missing text fail the test at this call.
     */
    private fun textView(view: View, text: String): TextView = findText(view, text)!!

    /**
     * Searches depth first and returns the first TextView whose text starts with text, so a long
     * dialog text is found by its opening words. Returns null when none matches.
     */
    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString().startsWith(text) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** The link spans of [view]'s text: the words each covers and a tap on it (what LinkMovementMethod calls). */
    private fun links(view: TextView): List<Pair<String, () -> Unit>> {
        // Casting to Spanned fails when the text carries no spans. Sorting by start puts the links
        // in reading order.
        val text = view.text as Spanned
        return text.getSpans(0, text.length, ClickableLinkSpan::class.java).sortedBy { text.getSpanStart(it) }
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) to { it.onClick(view) } }
    }

    /** The address the page opened by the last tap loads. */
    private fun openedPage(): String {
        // Takes the activity the last tap started from the application. It must be a
        // WebViewActivity, whose web view is the first child of layout_web.
        val page = launch(shadowOf(app).nextStartedActivity).get()
        assertEquals(WebViewActivity::class.java, page.javaClass)
        val web = page.findViewById<ViewGroup>(R.id.layout_web).getChildAt(0) as WebView
        return shadowOf(web).lastLoadedUrl
    }
}
