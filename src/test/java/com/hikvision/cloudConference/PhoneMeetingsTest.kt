/*
 * Drives the phone screens under Robolectric through whole user tasks: signing in, switching
 * pages, scheduling, editing, deleting, starting and joining meetings, and profile settings. Every
 * test starts with newInstall, then signIn, which keeps the main screen's controller in mainScreen
 * so open can pause and stop it under a new screen and uncover can bring it back. Results are read
 * through view ids and checked on the server through server, which sends each request as the
 * current user. Waits use waitFor, or until, which also advances the main looper's clock in 100 ms
 * steps.
 */
package com.hikvision.cloudConference

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.hikvision.cloudConference.activity.JoinMeetingActivity
import com.hikvision.cloudConference.activity.LoginActivity
import com.hikvision.cloudConference.activity.ScheduleMeetingActivity
import com.hikvision.cloudConference.activity.SelfInfoActivity
import com.hikvision.cloudConference.activity.SplashActivity
import com.hikvision.cloudConference.activity.StartTempActivity
import com.hikvision.cloudConference.activity.TelevisionMeetingActivity
import com.hikvision.cloudConference.activity.WebViewActivity
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.cloudConference.fragment.IndexPhone
import com.hikvision.cloudConference.fragment.MyMeetingPhone
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.wheelview.WheelView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.suirui.zhumu.ZHUMUInstantMeetingOptions
import com.suirui.zhumu.ZHUMUMeetingService
import com.suirui.zhumu.ZHUMUSdk
import com.suirui.zhumu.ZHUMUStartMeetingOptions
import conference.view.MeetingPresenter
import meetings.CurrentUser
import meetings.MeetingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Meetings on the phone: each phone screen's job for a signed-in user on a normal screen, against
 * the server stand-in and the meeting SDK stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneMeetingsTest {
    /**
     * Set only by signIn, so open and uncover need signIn to have run first, or reading it throws.
     */
    private lateinit var mainScreen: ActivityController<out Activity>
    /**
     * Seven days ahead, cut to whole minutes, so 09:41:27.5 becomes 09:41:00; far enough ahead
     * that home's list of today's meetings leaves it out.
     */
    private val nextWeek = Instant.now().plus(7, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES)

    @Before
    fun setUp() {
        newInstall()
    }

    @Test
    fun bottomMenuSwitchesPagesAndTheSdkSignsIn() {
        val main = signIn()
        assertTrue(page(main) is IndexPhone)
        assertTrue(myMeetings(main) is MyMeetingPhone)
        // myMeetings left the my-meetings page selected, so selecting the home item checks
        // switching back.
        main.bottomNavigationView!!.selectedItemId = R.id.indexPhone
        until("the home page") { page(main) is IndexPhone }
        val sdk = ZHUMUSdk.getInstance()
        // The SDK sign-in need not be done when signIn returns, so it is polled rather than
        // asserted at once.
        waitFor("the SDK sign-in") { sdk.isInitialized && sdk.isLoggedIn }
    }

    @Test
    fun anSdkSetUpEarlierInTheProcessStillSignsIn() {
        // Sets up the meeting SDK before signIn, so sign-in has to work with an SDK that is
        // already set up.
        setUpSdkEarlier()
        signIn()
        waitFor("the SDK sign-in") { ZHUMUSdk.getInstance().isLoggedIn }
    }

    @Test
    fun aFailedSdkSetupSignsTheUserOut() {
        val main = signIn()
        main.onZHUMUSdkInitializeResult(1, 0) // the SDK's answer to an initSDK that failed
        // After the failed setup the user sees the network error toast, the login screen is
        // started, and no stored account row remains.
        assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(App.getDb().findFirst(ZMBean::class.java))
    }

    @Test
    fun homeShowsTheUserTodaysMeetingsAndOpensEachScreen() {
        val main = signIn()
        val home = page(main) as IndexPhone
        val hint = home.requireView().findViewById<TextView>(R.id.index_today_meeting)
        assertEquals("ada", home.requireView().findViewById<TextView>(R.id.head_user_name_tv).text)
        assertEquals(main.getString(R.string.index_today_meeting_null), hint.text)
        // One meeting today and one a week ahead; home lists only today's, and its hint changes
        // from the no-meeting text to the reminder.
        scheduleOnServer("Stand-up", Instant.now())
        scheduleOnServer("Next week", nextWeek)
        // pull refreshes the page so it fetches the meetings just created on the server.
        pull(home)
        assertEquals(listOf("Stand-up"), topics(home))
        assertEquals(main.getString(R.string.index_today_meeting_remind), hint.text)
        // Each pair is a home button and the activity it must start. nextStartedActivity removes
        // the intent it returns, so each round sees only its own button's start.
        for ((id, screen) in listOf(R.id.start_temp_meeting_btn to StartTempActivity::class, R.id.join_meeting_btn to JoinMeetingActivity::class,
                R.id.schedule_meeting_btn to ScheduleMeetingActivity::class, R.id.head_user_name_tv to SelfInfoActivity::class)) {
            home.requireView().findViewById<View>(id).performClick()
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun myMeetingsShowsAllMeetingsAndPullReloadsThem() {
        val mine = myMeetings(signIn())
        // Nothing has been scheduled yet, so the list starts empty.
        assertEquals(emptyList<String>(), topics(mine))
        scheduleOnServer("Stand-up", Instant.now())
        scheduleOnServer("Next week", nextWeek)
        pull(mine)
        // Unlike home, this page lists both meetings, the earlier first.
        assertEquals(listOf("Stand-up", "Next week"), topics(mine))
    }

    @Test
    fun aMeetingRowIsSavedAndFoundByItsNumber() {
        // Saved straight into the app database and read back by meeting number, which findById
        // uses as the row's key.
        App.getDb().saveOrUpdate(MyMeeting(1, "2019-08-05T12:19:00Z", "Weekly", "12345678", false))
        assertEquals("Weekly", App.getDb().findById(MyMeeting::class.java, "12345678").mMeetingTopic)
    }

    @Test
    fun schedulingCreatesTheMeetingAndShowsItsCard() {
        val main = signIn()
        val form = open(main, page(main).requireView().findViewById(R.id.schedule_meeting_btn)) as ScheduleMeetingActivity
        type(form.findViewById(R.id.meeting_theme), "Review")
        form.findViewById<View>(R.id.submit).performClick()
        // Submitting with only a topic fails on the missing start time and shows its toast,
        // leaving the form open.
        assertEquals(form.getString(R.string.start_time_error), ShadowToast.getTextOfLatestToast())
        // Turns the start wheels: the year wheel one step on, the hour wheel to 10 and the minute
        // wheel to 30.
        pick(form, R.id.meeting_start_time) {
            it.findViewById<WheelView>(R.id.year).currentItem += 1
            it.findViewById<WheelView>(R.id.hour).currentItem = 10
            it.findViewById<WheelView>(R.id.mins).currentItem = 30
        }
        pick(form, R.id.meeting_duration_civ) {
            // 0 hours and 45 minutes, which the server should store as duration 45 and the form
            // show as 45分.
            it.findViewById<WheelView>(R.id.hour).currentItem = 0
            it.findViewById<WheelView>(R.id.mins).currentItem = 45
        }
        // Chooses voice, which the success card shows through its voice label.
        form.findViewById<View>(R.id.voice_meeting).performClick()
        // Submitting now passes and opens the success screen.
        val success = open(form, form.findViewById(R.id.submit))
        // Tomorrow at 10:30 in the device's zone, as an ISO instant string; in a UTC+8 zone, 10:30
        // local becomes 02:30Z.
        val start = LocalDate.now().plusDays(1).atTime(10, 30).atZone(ZoneId.systemDefault()).toInstant().toString()
        // single() also proves the submit created exactly one meeting on the server.
        val meeting = serverMeetings().single()
        assertEquals(listOf("Review", start, "45", "true", "true"),
            listOf("topic", "start_time", "duration", "option_host_video", "option_participants_video").map { meeting.getString(it) })
        // The success card shows the topic, the start as DateUtils.formatTimeAdjusted renders it,
        // and the server's meeting id as the meeting code.
        assertEquals(listOf("Review", DateUtils.formatTimeAdjusted(start), meeting.getString("id")), card(success))
        assertEquals(R.mipmap.label_voice, icon(success))
        // Schedule again opens an empty form, while the start-only button below opens one filled
        // from this meeting.
        val blank = open(success, success.findViewById(R.id.schedule_again)) as ScheduleMeetingActivity
        assertEquals("", blank.mThemeTv!!.getContent())
        val again = open(success, success.findViewById(R.id.card_start_meeting_only)) as ScheduleMeetingActivity
        assertEquals(listOf("Review", DateUtils.formatTimeAdjusted(start), "45分"), fields(again))
        assertEquals(again.getColor(R.color.white), again.findViewById<TextView>(R.id.voice_meeting).currentTextColor)
    }

    @Test
    fun editingAMeetingUpdatesTheServerAndTheLists() {
        val main = signIn()
        val id = scheduleOnServer("Stand-up", nextWeek)
        val mine = myMeetings(main)
        assertEquals(R.mipmap.label_video, icon(cards(mine).single()))
        // The edit button opens the form filled from the server's meeting: topic, formatted start
        // and the 30 minutes that scheduleOnServer always sets.
        val form = open(main, cards(mine).single().findViewById(R.id.card_edit_meeting)) as ScheduleMeetingActivity
        assertEquals(listOf("Stand-up", DateUtils.formatTimeAdjusted(nextWeek.toString()), "30分"), fields(form))
        assertTrue(form.findViewById<View>(R.id.delete).isShown)
        type(form.findViewById(R.id.meeting_theme), "Retro")
        form.findViewById<View>(R.id.submit).performClick()
        // The form closes itself only once the update is done, so waiting for isFinishing keeps
        // the asserts below from running too early.
        waitFor("the update") { form.isFinishing }
        assertEquals(form.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast())
        assertEquals("Retro", serverMeetings().single { it.getString("id") == id }.getString("topic"))
        // With the form gone the main screen shows again, and its list should reload; until polls
        // for the new topic.
        uncover()
        until("the reloaded list") { topics(mine) == listOf("Retro") }
        // Changing the topic kept the meeting's video label.
        assertEquals(R.mipmap.label_video, icon(cards(mine).single()))
    }

    @Test
    fun deletingFromTheEditFormAsksThenRemovesTheMeeting() {
        val main = signIn()
        scheduleOnServer("Stand-up", nextWeek)
        val mine = myMeetings(main)
        val form = open(main, cards(mine).single().findViewById(R.id.card_edit_meeting))
        form.findViewById<View>(R.id.delete).performClick()
        // The delete click shows a confirmation AlertDialog with the delete question; its positive
        // button confirms.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(visibleTexts(ask.window!!.decorView).contains(form.getString(R.string.sure_del_meeting)))
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the delete") { form.isFinishing }
        assertEquals(form.getString(R.string.del_meeting_succeed), ShadowToast.getTextOfLatestToast())
        // The server keeps no meetings after the delete.
        assertEquals(0, serverMeetings().size)
        uncover()
        until("the list without it") { topics(mine).isEmpty() }
    }

    @Test
    fun startingFromACardOpensTheMeetingWithItsNumber() {
        val main = signIn()
        val id = scheduleOnServer("Stand-up", nextWeek)
        val mine = myMeetings(main)
        cards(mine).single().findViewById<View>(R.id.card_start_meeting).performClick()
        val meeting = meetingScreenOpened(main)
        // The SDK was asked to start the server's meeting, whose id string parses to the meeting
        // number.
        assertEquals(id.toLong(), meeting.currentRtcMeetingNumber)
        // A meeting created by scheduleOnServer starts with video, so no_video is false.
        assertFalse((meeting.meetingOptions as ZHUMUStartMeetingOptions).no_video)
    }

    @Test
    fun startingAMeetingDuringAnotherAsksToLeaveIt() {
        val main = signIn()
        scheduleOnServer("Stand-up", nextWeek)
        val start = cards(myMeetings(main)).single().findViewById<View>(R.id.card_start_meeting)
        start.performClick()
        meetingScreenOpened(main)
        // Lets the first start finish on the main looper before the second click.
        shadowOf(Looper.getMainLooper()).idle()
        start.performClick()
        // The second click starts no screen; it shows the prompt to leave the current meeting
        // instead.
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.leave_current_meeting)))
    }

    @Test
    fun joiningNeedsAMeetingCodeOfEightOrMore() {
        val main = signIn()
        val join = open(main, page(main).requireView().findViewById(R.id.join_meeting_btn))
        val code = join.findViewById<EditItemView>(R.id.meeting_code)
        type(join.findViewById(R.id.user_name), "Ada")
        // Seven digits fail the eight-digit minimum: an error snackbar shows, the field's divider
        // turns to the error color, and no screen starts.
        type(code, "1234567")
        join.findViewById<View>(R.id.submit).performClick()
        // until keeps the clock running so the snackbar can appear.
        until("the snackbar") { visibleTexts(join.window.decorView).contains("会议码错误，请重试！") }
        assertEquals(join.getColor(R.color.divide_error_color), (code.findViewById<View>(R.id.content_divide).background as ColorDrawable).color)
        assertNull(shadowOf(join).peekNextStartedActivity())
        type(code, "12345678")
        join.findViewById<View>(R.id.submit).performClick()
        // Eight digits pass, and 12345678 reaches the SDK as the meeting number.
        assertEquals(12345678, meetingScreenOpened(join).currentRtcMeetingNumber)
    }

    @Test
    fun anInstantMeetingStartsWithVideoOrVoiceAsChosen() {
        val main = signIn()
        val temp = open(main, page(main).requireView().findViewById(R.id.start_temp_meeting_btn))
        type(temp.findViewById(R.id.meeting_theme), "Quick")
        // Voice chosen, so the instant meeting options carry no_video true.
        temp.findViewById<View>(R.id.voice_meeting).performClick()
        temp.findViewById<View>(R.id.submit).performClick()
        assertTrue((meetingScreenOpened(temp).meetingOptions as ZHUMUInstantMeetingOptions).no_video)
    }

    @Test
    fun anInstantMeetingAfterTheViewWasClearedOnlyReportsIt() {
        val main = signIn()
        waitFor("the SDK sign-in") { ZHUMUSdk.getInstance().isLoggedIn }
        val presenter = MeetingPresenter.obtain(null)
        // The first start runs with the presenter as obtained; after detachView the second one
        // only shows the common error toast.
        presenter.startInstantMeeting(true)
        presenter.detachView()
        presenter.startInstantMeeting(true)
        assertEquals(main.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun profileRenamesTheUserAndKeepsTheJoinDefaults() {
        val main = signIn()
        val profile = open(main, page(main).requireView().findViewById(R.id.head_user_name_tv))
        profile.findViewById<View>(R.id.self_info_bar).performClick()
        val rename = ShadowDialog.getLatestDialog() as MaterialDialog
        // The rename goes through a MaterialDialog input; the new name must show on screen, in the
        // local database and, in time, on the server.
        rename.getInputField().setText("Ada L.")
        rename.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("Ada L.", profile.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals("Ada L.", App.getDb().findFirst(ZMBean::class.java).userName)
        // The server's copy is polled, since it may change only after the screen and database do.
        until("the new name on the server") { server("/api/user/get", "type" to "3", "email" to EMAIL).getString("username") == "Ada L." }

        val switches = listOf(R.id.default_mic_mute, R.id.auto_connect_audio, R.id.default_open_camera)
        // chosen holds each switch's opposite state, which is what one click per switch should
        // give.
        val chosen = switches.map { !switch(profile, it).isChecked }
        switches.forEach { switch(profile, it).performClick() }
        val helper = ZHUMUSdk.getInstance().meetingSettingsHelper
        // The camera switch is on when the SDK's turn-off-video setting is off, hence the
        // negation.
        assertEquals(chosen, listOf(helper.isMuteMyMicrophoneWhenJoinMeeting, helper.isAutoConnectVoIPWhenJoinMeeting, !helper.isTurnOffMyVideoWhenJoinMeeting))
        // A new profile screen shows the same states, so the choices last beyond the screen that
        // made them.
        val again = launch(Intent(profile, SelfInfoActivity::class.java)).get()
        assertEquals(chosen, switches.map { switch(again, it).isChecked })

        again.findViewById<View>(R.id.btn_privacy_policy).performClick()
        again.findViewById<View>(R.id.btn_service_agreement).performClick()
        // Each nextStartedActivity call takes the next intent, so the two link clicks give two
        // intents, compared as sets without regard to order.
        val pages = List(2) { shadowOf(again).nextStartedActivity }
        assertEquals(setOf(WebViewActivity::class.java.name), pages.map { it.component!!.className }.toSet())
        // Both links open WebViewActivity, each with a local asset page in the _intent_url_key
        // extra.
        assertEquals(setOf("file:///android_asset/海康云会议隐私政策.html", "file:///android_asset/海康云会议服务协议.html"),
            pages.map { it.getStringExtra("_intent_url_key") }.toSet())
    }

    @Test
    fun aFailedRequestShowsTheCommonErrorToast() {
        val home = page(signIn())
        // Stops the server so the refresh below fails.
        StubServer.stop()
        refresh(home).autoRefresh()
        until("the error toast") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.common_error_msg) }
    }

    // ---- the user's steps ----

    /** Signs the user in as the app does after the account page: SplashActivity with the access token. */
    private fun signIn(): PhoneMainActivity {
        // The token for a new server user goes to SplashActivity.startSplash. The splash is
        // launched from the intent it started, its permission requests answered, and once it
        // finishes, the next started activity, the main screen, is launched and kept in
        // mainScreen.
        val token = StubServer.addUser(EMAIL, PASSWORD, AES_TOKEN)
        val app = RuntimeEnvironment.getApplication()
        SplashActivity.startSplash(app, true, token)
        val splash = launch(shadowOf(app).nextStartedActivity).get()
        answerPermissions(splash)
        waitFor("the sign-in") { splash.isFinishing }
        mainScreen = launch(shadowOf(app).nextStartedActivity)
        // Clears the started intents so later nextStartedActivity checks see only the test's own
        // clicks.
        shadowOf(app).clearNextStartedActivities()
        val main = mainScreen.get() as PhoneMainActivity
        // start is false because the home page begins its own refresh once shown; pull only waits
        // for it.
        pull(page(main), start = false)
        return main
    }

    private fun myMeetings(main: PhoneMainActivity): Fragment {
        // Selecting the bottom item switches pages; pull then refreshes the new page and waits, so
        // it reflects the server's meetings.
        main.bottomNavigationView!!.selectedItemId = R.id.myMeetingPhone
        until("my meetings") { page(main) is MyMeetingPhone }
        pull(page(main))
        return page(main)
    }

    /** Clicks [button] and opens the screen it starts, with the main screen covered. */
    private fun open(from: Activity, button: View): Activity {
        button.performClick()
        // The click may start its screen only after a delay, so until runs the clock until an
        // intent appears.
        until("the next screen") { shadowOf(from).peekNextStartedActivity() != null }
        // Only the main screen is paused and stopped, as the new screen covers it; other screens
        // are left as they are, and uncover reverses this.
        if (from == mainScreen.get()) mainScreen.pause().stop()
        // nextStartedActivity also removes the intent it returns, so the same start is never
        // launched twice.
        return launch(shadowOf(from).nextStartedActivity).get()
    }

    /** The covering screen closed: the main screen shows again. */
    private fun uncover() {
        // Restart, start and resume are the lifecycle steps of a stopped activity that shows
        // again.
        mainScreen.restart().start().resume()
    }

    private fun type(field: EditItemView, text: String) = field.findViewById<EditText>(R.id.content).setText(text)

    /** Opens a form item's wheels, turns them and confirms. */
    private fun pick(form: ScheduleMeetingActivity, item: Int, turn: (View) -> Unit) {
        form.findViewById<View>(item).findViewById<View>(R.id.content).performClick()
        // mPopupWindow holds the wheel popup that the click opened; tv_ensure writes the turned
        // values into the form.
        val wheels = form.mPopupWindow!!.contentView
        turn(wheels)
        wheels.findViewById<View>(R.id.tv_ensure).performClick()
    }

    /** The user's pull to refresh (or the one the page [start]s itself, a moment after it shows), until the spinner stops. */
    private fun pull(page: Fragment, start: Boolean = true) {
        if (start) refresh(page).autoRefresh()
        // One second of clock lets the refresh begin, including one the page starts a moment after
        // it shows; then until waits for the spinner's state to return to None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        until("the reload") { refresh(page).state == RefreshState.None }
    }

    // ---- what the screens show ----

    private fun page(main: PhoneMainActivity): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun refresh(page: Fragment) = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    private fun cards(page: Fragment): List<View> {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView only has child views for rows laid out on screen, so a long list gives
        // just its visible rows.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun topics(page: Fragment) = cards(page).map { it.findViewById<TextView>(R.id.card_title).text.toString() }

    private fun card(view: Activity) = listOf(R.id.card_title, R.id.card_start_time, R.id.card_meeting_code)
        .map { view.findViewById<TextView>(it).text.toString() }

    /**
     * createdFromResId, from Robolectric's drawable shadow, gives the resource the icon was loaded
     * from, for comparison with R.mipmap ids.
     */
    private fun icon(card: View) = shadowOf(card.findViewById<ImageView>(R.id.card_icon).drawable).createdFromResId

    /**
     * findViewById from the window's root returns the first card icon on the screen.
     */
    private fun icon(screen: Activity) = icon(screen.window.decorView)

    /** The form's topic, start time and duration. */
    private fun fields(form: ScheduleMeetingActivity) = listOf(form.mThemeTv!!.getContent(),
        form.mStartTimeSiv!!.findViewById<TextView>(R.id.content).text.toString(), form.mDurationSiv!!.findViewById<TextView>(R.id.content).text.toString())

    /**
     * Each setting row wraps a Switch with id button_switch; this finds the one inside the given
     * row.
     */
    private fun switch(screen: Activity, item: Int) = screen.findViewById<View>(item).findViewById<Switch>(R.id.button_switch)

    /** The meeting SDK opened the meeting screen from [from]; answers the SDK's meeting service. */
    private fun meetingScreenOpened(from: Activity): ZHUMUMeetingService {
        // The SDK must have started TelevisionMeetingActivity from the given screen; the returned
        // service keeps the meeting number and options it was given.
        assertEquals(TelevisionMeetingActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        return ZHUMUSdk.getInstance().meetingService
    }

    /** Waits as [waitFor] does, with the clock running, so animations and layout go on. */
    private fun until(what: String, done: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    // ---- the server, as the user's other devices see it ----

    /** Schedules a meeting of 30 minutes as another device of the user does; answers its number. */
    private fun scheduleOnServer(topic: String, start: Instant): String = server("/api/meeting/create", "topic" to topic,
        "type" to "2", "start_time" to start.truncatedTo(ChronoUnit.SECONDS).toString(), "duration" to "30").getString("id")

    /**
     * Every meeting the server lists, as JSON objects in the server's order.
     */
    private fun serverMeetings() = server("/api/meeting/list").getJSONArray("meetings").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }

    /**
     * Every request sends user_id, taken from CurrentUser's getZcode, ahead of the given form
     * fields.
     */
    private fun server(path: String, vararg form: Pair<String, String>) = post(path, "user_id" to CurrentUser.getInstance().getZcode(), *form)

    /**
     * The account that signIn creates on the server and signs in with.
     */
    companion object {
        const val EMAIL = "ada@example.com"
        const val PASSWORD = "secret-42"
        const val AES_TOKEN = "00112233445566778899aabbccddeeff"
    }
}
