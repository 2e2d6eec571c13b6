/*
 * Exercises the TV screens of a signed-in user: sidebar navigation, settings, exit, the paged
 * meeting grid, the edit panel, instant and scheduled meetings, and the join keypad. setUp resets
 * the install and registers one user with StubServer. Meetings are created and read through post,
 * so tests check the server's record and not only the screen. signIn runs the token login the app
 * does after authorisation and waits for the meeting SDK login. Every click first idles 600 ms of
 * looper time to get past the click debounce, then idles again so the work the click posted runs.
 */
package com.hikvision.cloudConference

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hikvision.cloudConference.activity.LoginActivity
import com.hikvision.cloudConference.activity.SplashActivity
import com.hikvision.cloudConference.activity.TelevisionMeetingActivity
import com.hikvision.cloudConference.adapter.MyMeetingPageRecycleAdapter
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.fragment.MyMeetingTV
import com.hikvision.cloudConference.fragment.ScheduleMeetingTV
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.wheelview.WheelView
import com.suirui.zhumu.ZHUMUInstantMeetingOptions
import com.suirui.zhumu.ZHUMUSdk
import meetings.MeetingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import us.zoom.sdk.MeetingActivity
import us.zoom.sdk.MeetingStatus
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/**
 * The email setUp registers; zcode looks the user up by it.
 */
private const val EMAIL = "anna@example.com"

/** The TV screens of a signed-in user, against the server and meeting SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "large")
class TvScreensTest {
    /** The access token the account service gave the user, registered with the server. */
    private lateinit var token: String

    @Before
    fun setUp() {
        newInstall()
        // addUser answers the access token that signIn later hands to the splash screen.
        token = StubServer.addUser(EMAIL, "secret", "00112233445566778899aabbccddeeff")
    }

    // ---- 1. TVMainActivity ----

    @Test
    fun sidebarOpensItsPagesAndLightsTheChosenOne() {
        val tv = signIn()
        assertEquals("anna", text(tv, R.id.user_info))
        // My meetings is the page shown after sign-in, and its sidebar button is the lit one.
        assertEquals(R.id.myMeetingTV, page(tv))
        assertLit(tv, R.id.my_meeting)
        // The list ends on my_meeting, so coming back to the first page is checked too.
        for ((button, page) in listOf(R.id.start_meeting to R.id.startMeetingTV,
                R.id.join_meeting to R.id.joinMeetingTV, R.id.my_meeting to R.id.myMeetingTV)) {
            click(tv.findViewById(button))
            assertEquals(page, page(tv))
            assertLit(tv, button)
        }
    }

    @Test
    fun anSdkSetUpEarlierInTheProcessStillSignsIn() {
        setUpSdkEarlier()
        // The SDK is set up before the app starts. The test passes if signIn's wait for the SDK
        // login still ends.
        signIn() // waits for the SDK's sign-in
    }

    @Test
    fun settingsSetTheJoinDefaultsOfTheProfile() {
        val tv = signIn()
        click(tv.findViewById(R.id.tv_setting))
        // checkBoxes returns the boxes in layout order, which the keys list follows: mute mic,
        // auto-connect, open camera.
        val boxes = checkBoxes(ShadowDialog.getLatestDialog().window!!.decorView)
        val keys = listOf(FeatureKeysHolder.getMuteMicKey(), FeatureKeysHolder.getAutoConnectKey(), FeatureKeysHolder.getOpenCameraKey())
        val helper = ZHUMUSdk.getInstance().getMeetingSettingsHelper()
        // One click flips each box whatever its starting state; the checks that follow compare
        // against the new state.
        boxes.forEach { click(it) }
        // Using the opposite of the box as the default makes a key that was never saved fail the
        // check.
        boxes.zip(keys).forEach { (box, key) -> assertEquals(box.isChecked, SpUtils.getInstance().getBoolean(key, !box.isChecked)) }
        assertEquals(boxes[0].isChecked, helper.isMuteMyMicrophoneWhenJoinMeeting())
        assertEquals(boxes[1].isChecked, helper.isAutoConnectVoIPWhenJoinMeeting())
        // The box says "open the camera", the SDK "turn my video off".
        assertEquals(!boxes[2].isChecked, helper.isTurnOffMyVideoWhenJoinMeeting())
    }

    @Test
    fun exitAsksThenLogsOut() {
        val tv = signIn()
        click(tv.findViewById(R.id.tv_exit))
        // Nothing starts before the confirm is answered.
        assertNull(shadowOf(tv).nextStartedActivity)
        answer(DialogInterface.BUTTON_POSITIVE)
        // Confirming starts login and removes the saved sign-in from the database.
        assertEquals(LoginActivity::class.java.name, shadowOf(tv).nextStartedActivity.component!!.className)
        assertNull(App.getDb().findFirst(ZMBean::class.java))
    }

    @Test
    fun aFailedRequestOpensTheErrorPage() {
        val tv = signIn()
        // With the server gone, the next request fails; the app must move to the error page and
        // leave no sidebar button lit.
        StubServer.stop()
        click(tv.findViewById(R.id.my_meeting))
        waitFor("the error page") { page(tv) == R.id.errorFragmentTV }
        assertLit(tv, null)
    }

    // ---- 2. MyMeetingTV ----

    @Test
    @Config(qualifiers = "xlarge-land")
    fun meetingsShowInPagesOfFourAndACardStartsItsMeeting() {
        // The meetings exist before sign-in, so the first list load brings all six.
        val ids = (1..6).map { createMeeting("M$it") }
        val tv = signIn()
        val recycler = tv.findViewById<RecyclerView>(R.id.card_recycler)
        val adapter = recycler.adapter as MyMeetingPageRecycleAdapter
        // Six meetings padded out to two pages of four give eight items.
        waitFor("the meetings") { adapter.itemCount == 8 }
        // The grid fills each page column by column, so the list is placed with the second and
        // third of each page swapped and reads row by row; placeholders fill the last page.
        assertEquals(listOf("M1", "M3", "M2", "M4", "M5", "", "M6", ""), (0 until 8).map { adapter.getItem(it)!!.mMeetingTopic })
        // Only the first page's cards lie fully inside the grid.
        assertEquals(listOf("M1", "M2", "M3", "M4"), shownCards(recycler))
        val indicator = tv.findViewById<ViewGroup>(R.id.indicator)
        // One indicator dot per page, and with two pages the indicator is shown.
        assertEquals(2, indicator.childCount)
        assertTrue(indicator.isShown)
        // Half the width to the left is enough to snap to the second page.
        swipe(recycler, -recycler.width / 2)
        assertEquals(listOf("M5", "M6"), shownCards(recycler))
        // The second dot now has the lit drawable.
        assertEquals(android.R.drawable.presence_online, shadowOf(indicator.getChildAt(1).background).createdFromResId)
        // Adapter position 6 holds M6, the sixth meeting created, whose id is ids[5].
        click(card(recycler, 6).findViewById(R.id.card_start_meeting))
        assertInMeeting(tv, ids[5])
        swipe(recycler, recycler.width / 2)
        assertEquals(listOf("M1", "M2", "M3", "M4"), shownCards(recycler))
        assertEquals(android.R.drawable.presence_online, shadowOf(indicator.getChildAt(0).background).createdFromResId)
    }

    // ---- 3. Edit panel ----

    @Test
    fun editSavesTheUpdateAndReturnsToTheList() {
        // video = false reaches the server as option_host_video true.
        val id = createMeeting("Weekly", video = false)
        val tv = signIn()
        openEditPanel(tv)
        // The panel shows the topic and the 10:00 to 11:00 range that createMeeting set, in the
        // app's Chinese date format.
        val start = tomorrowAt(10, 0)
        assertEquals(listOf("Weekly", chinese(start), chinese(start + 60 * 60000)),
            listOf(R.id.meeting_theme, R.id.meeting_start_time, R.id.meeting_end_time).map { content(tv, it) })
        assertEquals(ContextCompat.getColor(tv, R.color.white), tv.findViewById<TextView>(R.id.voice_meeting).currentTextColor)
        edit(tv, R.id.meeting_theme, "Weekly sync")
        // Moves the end from 11:00 to 12:30 on the same day.
        pickTime(tv, R.id.meeting_end_time, hour = 12, minute = 30) { myMeetings(tv).popupView }
        click(tv.findViewById(R.id.save))
        waitFor("the list") { tv.findViewById<View>(R.id.card_recycler).isShown }
        // The extra second lets the list redraw with the saved topic before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("Weekly sync" in visibleTexts(tv.findViewById(R.id.card_recycler)))
        val saved = meetings().getJSONObject(0)
        assertEquals(id, saved.getString("id"))
        assertEquals("Weekly sync", saved.getString("topic"))
        // 10:00 to 12:30 is 150 minutes.
        assertEquals(150, saved.getInt("duration"))
        assertTrue(saved.getBoolean("option_host_video"))
    }

    @Test
    fun anEndNotAfterTheStartOnlyShowsItsToastAndCancelReturns() {
        createMeeting("Weekly")
        val tv = signIn()
        openEditPanel(tv)
        // 9:00 is before the 10:00 start, so saving is refused.
        pickTime(tv, R.id.meeting_end_time, hour = 9, minute = 0) { myMeetings(tv).popupView }
        click(tv.findViewById(R.id.save))
        assertEquals(tv.getString(R.string.save_meeting_time_error), ShadowToast.getTextOfLatestToast())
        assertTrue(tv.findViewById<View>(R.id.edit_meeting).isShown)
        click(tv.findViewById(R.id.cancel))
        assertTrue(tv.findViewById<View>(R.id.card_recycler).isShown)
        // The server still holds the original 60 minutes.
        assertEquals(60, meetings().getJSONObject(0).getInt("duration"))
    }

    @Test
    fun theEndPickerOpenedAfterTheStartPickerIsTitledForTheEnd() {
        createMeeting("Weekly")
        val tv = signIn()
        openEditPanel(tv)
        click(tv.findViewById(R.id.meeting_start_time))
        // The popup view is read once and checked again after the end item is opened, so the same
        // popup is reused and its title must follow the item.
        val popup = myMeetings(tv).popupView!!
        click(popup.findViewById(R.id.tv_cancle))
        click(tv.findViewById(R.id.meeting_end_time))
        assertEquals(tv.getString(R.string.choice_meeting_end_time), text(popup, R.id.tv_pop_title))
    }

    @Test
    fun deleteAsksThenDeletes() {
        createMeeting("Weekly")
        val tv = signIn()
        openEditPanel(tv)
        click(tv.findViewById(R.id.del_meeting))
        // Pressing delete only asks: the server keeps the meeting until the confirm is answered.
        assertEquals(1, meetings().length())
        answer(DialogInterface.BUTTON_POSITIVE)
        waitFor("the empty list") { tv.findViewById<View>(R.id.empty).isShown }
        assertEquals(0, meetings().length())
    }

    // ---- 4. StartMeetingTV / TempMeetingTV ----

    @Test
    fun startHasTwoTabsAndStartsAnInstantVoiceMeeting() {
        val tv = signIn()
        click(tv.findViewById(R.id.start_meeting))
        val tabs = tv.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("即时会议", "预约会议"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, tv.findViewById<ViewPager>(R.id.viewpager).currentItem)
        // Choosing voice before the start makes the SDK receive no_video in the instant options.
        click(tv.findViewById(R.id.voice_meeting))
        click(tv.findViewById(R.id.start_immediately))
        val service = ZHUMUSdk.getInstance().getMeetingService()
        // An instant meeting's number comes from the SDK itself, so the expected value is read
        // from the service.
        assertInMeeting(tv, service.currentRtcMeetingNumber.toString())
        assertTrue((service.meetingOptions as ZHUMUInstantMeetingOptions).no_video)
    }

    // ---- 5. ScheduleMeetingTV ----

    @Test
    fun scheduleCreatesTheMeetingAndItsEditButtonOpensItsEditPanel() {
        val tv = signIn()
        val schedule = scheduleMeeting(tv, "Review")
        val meeting = meetings().getJSONObject(0)
        // The success panel shows the topic, the start, the server's id as the meeting code, and
        // the voice type.
        assertEquals(listOf("Review", chinese(tomorrowAt(10, 0)), meeting.getString("id"), tv.getString(R.string.voice_meeting)),
            listOf(R.id.tv_success_theme, R.id.tv_success_time, R.id.tv_success_code, R.id.tv_success_type).map { text(schedule, it) })
        // 10:00 to 11:30 is 90 minutes.
        assertEquals(90, meeting.getInt("duration"))
        // A voice meeting is sent with host video set to true, which createMeeting's doc names
        // "video off".
        assertTrue(meeting.getBoolean("option_host_video"))
        // The success panel's edit button switches to my meetings with this meeting's edit panel
        // open.
        click(find(schedule, R.id.btn_success_edit))
        assertEquals(R.id.myMeetingTV, page(tv))
        assertTrue(tv.findViewById<View>(R.id.edit_meeting).isShown)
        assertEquals("Review", content(tv, R.id.meeting_theme))
    }

    @Test
    fun aStartPickedAloneLastsUntilTheEndShown() {
        val tv = signIn()
        val soon = Calendar.getInstance().apply { add(Calendar.MINUTE, 30) }
        // days is 1 only when thirty minutes from now falls on the next day. At 23:45, for
        // example, the start becomes 00:15 and the date wheel steps once.
        val days = if (soon[Calendar.DATE] == Calendar.getInstance()[Calendar.DATE]) 0 else 1
        scheduleMeeting(tv, "Soon") {
            pickTime(it, R.id.meeting_start_time, soon[Calendar.HOUR_OF_DAY], soon[Calendar.MINUTE], days) { it.popupView }
        }
        // One minute of slack covers the clock moving on between now and the pick.
        assertEquals(30.0, meetings().getJSONObject(0).getDouble("duration"), 1.0) // the shown end is an hour from now
    }

    @Test
    fun scheduleAgainClearsTheTopicAndAnEmptyTopicIsRefused() {
        val tv = signIn()
        val schedule = scheduleMeeting(tv, "Review")
        click(find(schedule, R.id.schedule_again))
        assertTrue(find(schedule, R.id.schedule_view).isShown)
        assertEquals("", content(schedule, R.id.meeting_theme))
        // With an empty topic the button only shows a toast and turns the topic's divider the
        // error colour, so the server keeps its one meeting.
        click(find(schedule, R.id.schedule_meeting_btn))
        assertEquals(tv.getString(R.string.meeting_theme_not_null), ShadowToast.getTextOfLatestToast())
        val divider = find(schedule, R.id.meeting_theme).findViewById<View>(R.id.content_divide)
        assertEquals(ContextCompat.getColor(tv, R.color.divide_error_color), (divider.background as ColorDrawable).color)
        assertEquals(1, meetings().length())
    }

    // ---- 6. JoinMeetingTV ----

    @Test
    fun keypadTypesAndJoinsTheMeeting() {
        val tv = signIn()
        click(tv.findViewById(R.id.join_meeting))
        // del removes the last digit: 123 becomes 12.
        keys(tv, "1", "2", "3", "del")
        assertEquals("12", text(tv, R.id.tv_input))
        click(tv.findViewById(R.id.img_btn_clear))
        assertEquals("", text(tv, R.id.tv_input))
        // Eight digits form a number the page accepts, and it is passed to the SDK as is.
        keys(tv, "8", "7", "6", "5", "4", "3", "2", "1")
        click(joinButton(tv))
        assertInMeeting(tv, "87654321")
    }

    @Test
    fun shortOrDottedNumbersShowTheErrorUntilTheNextKey() {
        val tv = signIn()
        click(tv.findViewById(R.id.join_meeting))
        val error = tv.findViewById<View>(R.id.tv_error)
        // Seven digits are refused with the error shown; the next key, even a dot, hides it.
        keys(tv, "1", "2", "3", "4", "5", "6", "7")
        click(joinButton(tv))
        assertTrue(error.isShown)
        keys(tv, ".")
        assertFalse(error.isShown)
        // With the dot typed, the input is still refused when joined.
        keys(tv, "8")
        click(joinButton(tv))
        assertTrue(error.isShown)
        keys(tv, "del")
        assertFalse(error.isShown)
        // No refused number reached the SDK, which stays idle.
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZHUMUSdk.getInstance().getMeetingService().meetingStatus)
    }

    // ---- helpers ----

    /** A signed-in user on the TV home: the token login the app does after authorisation. */
    private fun signIn(): TVMainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The splash is started from the application, as after authorisation; followStarts
        // declines permissions along the way.
        SplashActivity.startSplash(app, true, token)
        val splash = followStarts(launch(shadowOf(app).nextStartedActivity).get())
        // The splash finishes once the token login answers; the next started activity leads to the
        // TV home.
        waitFor("the token login") { splash.isFinishing }
        val tv = followStarts(launch(shadowOf(app).nextStartedActivity).get()) as TVMainActivity
        waitFor("the meeting SDK login") { ZHUMUSdk.getInstance().isLoggedIn }
        return tv
    }

    /**
     * The user's zcode, looked up by email on StubServer, is the user_id that meetings are created
     * and listed under.
     */
    private fun zcode() = post("/api/user/get", "type" to "3", "email" to EMAIL).getString("zcode")

    /** A meeting of the user, tomorrow 10:00 for an hour; answers its id. The app sends the video
     *  options as "video off". */
    private fun createMeeting(topic: String, video: Boolean = true): String = post("/api/meeting/create",
        "user_id" to zcode(), "topic" to topic, "type" to "2", "start_time" to local(tomorrowAt(10, 0)),
        "duration" to "60", "option_host_video" to "${!video}", "option_participants_video" to "${!video}").getString("id")

    /**
     * Lists the user's meetings straight from the server, so assertions see what was saved and not
     * what is drawn.
     */
    private fun meetings() = post("/api/meeting/list", "user_id" to zcode()).getJSONArray("meetings")

    /**
     * Tomorrow at the given time in the default time zone, with seconds and milliseconds cleared.
     */
    private fun tomorrowAt(hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * The start_time text the create request carries, in the default time zone.
     */
    private fun local(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis)

    /**
     * Formats the same way as the app's own screens, so expected texts match what is shown.
     */
    private fun chinese(millis: Long) = com.hikvision.cloudConference.utils.DateUtils.formatChineseDate(java.util.Date(millis))

    private fun click(view: View) {
        // Past ViewClickUtils' 500 ms between two clicks on one view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The idle before the click and the idle after it are what make repeated clicks on one
        // view register.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Presses a button of the latest AlertDialog and runs what the press posts.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The id of the navigation destination now shown.
     */
    private fun page(tv: TVMainActivity) = tv.navController!!.currentDestination!!.id

    /** Only [button] of the sidebar (none for null) has the highlight colour. */
    private fun assertLit(tv: Activity, button: Int?) {
        for (other in listOf(R.id.my_meeting, R.id.start_meeting, R.id.join_meeting)) {
            // The button's background is a GradientDrawable, whose colour is a ColorStateList; its
            // default colour is compared.
            val colour = (tv.findViewById<View>(other).background as GradientDrawable).color!!.defaultColor
            val expected = if (other == button) R.color.main_color else R.color.menu_default_color
            assertEquals("button ${tv.resources.getResourceEntryName(other)}", ContextCompat.getColor(tv, expected), colour)
        }
    }

    private fun text(root: Any, id: Int) = find(root, id).let { (it as TextView).text.toString() }

    /** The text of an EditItemView or ClickItemView. */
    private fun content(root: Any, id: Int) = (find(root, id).findViewById<TextView>(R.id.content)).text.toString()

    /**
     * Accepts an activity, a fragment (through its view) or a view, so the same helpers work on
     * the TV screen and on the schedule tab.
     */
    private fun find(root: Any, id: Int): View = when (root) {
        is Activity -> root.findViewById(id)
        is Fragment -> root.requireView().findViewById(id)
        else -> (root as View).findViewById(id)
    }

    /**
     * Sets the inner content TextView of an item directly, leaving the same text that typing
     * would.
     */
    private fun edit(root: Any, id: Int, text: String) =
        (find(root, id).findViewById<TextView>(R.id.content)).setText(text)

    private fun checkBoxes(root: View): List<CheckBox> = when (root) {
        is CheckBox -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { checkBoxes(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The !! fails when the adapter position has no laid-out holder.
     */
    private fun card(recycler: RecyclerView, position: Int) = recycler.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The nav host's primary navigation fragment is the page now shown.
     */
    private fun currentFragment(tv: TVMainActivity): Fragment =
        tv.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun myMeetings(tv: TVMainActivity) = currentFragment(tv) as MyMeetingTV

    private fun openEditPanel(tv: TVMainActivity) {
        val recycler = tv.findViewById<RecyclerView>(R.id.card_recycler)
        // Waits until the list has loaded and its first card is laid out, since the card is only
        // built after the server answers.
        waitFor("the meeting card") { recycler.adapter!!.itemCount > 0 && recycler.findViewHolderForAdapterPosition(0) != null }
        click(card(recycler, 0).findViewById(R.id.card_edit_meeting))
        assertTrue(tv.findViewById<View>(R.id.edit_meeting).isShown)
    }

    /** Opens the time picker of [item], turns the wheels as a user does and confirms. */
    private fun pickTime(root: Any, item: Int, hour: Int, minute: Int, days: Int = 0, popupOf: () -> View?) {
        click(find(root, item))
        val popup = popupOf()!!
        // days steps the year wheel forward from where it shows. The hour and mins wheels take the
        // value as their item index, so hour 12 is item 12.
        popup.findViewById<WheelView>(R.id.year).apply { currentItem += days }
        popup.findViewById<WheelView>(R.id.hour).currentItem = hour
        popup.findViewById<WheelView>(R.id.mins).currentItem = minute
        click(popup.findViewById(R.id.tv_ensure))
    }

    /** Schedules a voice meeting tomorrow 10:00 to 11:30 (or at the times [pick] picks) on the schedule tab; answers the tab. */
    private fun scheduleMeeting(tv: TVMainActivity, topic: String, pick: (ScheduleMeetingTV) -> Unit = {
        pickTime(it, R.id.meeting_start_time, hour = 10, minute = 0, days = 1) { it.popupView }
        pickTime(it, R.id.meeting_end_time, hour = 11, minute = 30, days = 1) { it.popupView }
    }): ScheduleMeetingTV {
        click(tv.findViewById(R.id.start_meeting))
        // The second tab is the schedule page.
        tv.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // The schedule page is a child of the start page's fragment; single fails when there is
        // not exactly one.
        val schedule = currentFragment(tv).childFragmentManager.fragments.filterIsInstance<ScheduleMeetingTV>().single()
        edit(schedule, R.id.meeting_theme, topic)
        pick(schedule)
        click(find(schedule, R.id.voice_meeting))
        click(find(schedule, R.id.schedule_meeting_btn))
        // The success panel appears only after the server answers the create request.
        waitFor("the success panel") { find(schedule, R.id.schedule_success).isShown }
        return schedule
    }

    private fun keys(tv: Activity, vararg keys: String) = keys.forEach {
        // Keys are found by their view tag, such as "del" for delete and "." for the dot.
        click(tv.findViewById<View>(R.id.number_keyborad_view).findViewWithTag(it))
    }

    /** The join button of the keypad page (the sidebar's button has the same id and comes first). */
    private fun joinButton(tv: TVMainActivity) = (currentFragment(tv).requireView().findViewById<View>(R.id.join_meeting))

    /** The meeting SDK stand-in entered meeting [number] and the meeting screen opened for it. */
    private fun assertInMeeting(tv: Activity, number: String) {
        val service = ZHUMUSdk.getInstance().getMeetingService()
        assertTrue(service.meetingStatus != MeetingStatus.MEETING_STATUS_IDLE)
        assertEquals(number, service.currentRtcMeetingNumber.toString())
        val screen = shadowOf(tv).nextStartedActivity
        assertEquals(TelevisionMeetingActivity::class.java.name, screen.component!!.className)
        // The meeting screen's intent carries the number as a long: "87654321" becomes 87654321.
        assertEquals(number.toLong(), screen.getLongExtra(MeetingActivity.EXTRA_MEETING_NUMBER, 0))
    }
}
