/*
 * Lets the user schedule a new meeting, or edit or delete an existing one, by choosing a topic,
 * start time, duration and video or voice mode. The companion launchers pack an existing meeting's
 * fields into intent extras. loadIntentExtras reads them back, and a non-empty topic switches the
 * screen into edit mode. Two bottom popups wrap a DateTimePicker and a DurationWheelPicker whose
 * text fills the form fields. The toolbar's right button sends the form to the presenter as a
 * create or an update call. Presenter results come back through showMeeting, showMeetingList and
 * onConfirm, and each of these closes the screen.
 */
package com.hikvision.cloudConference.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import callback.Callbacks
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.view.ClickItemView
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.view.LoadingView
import com.hikvision.cloudConference.view.MeetingView
import com.hikvision.cloudConference.view.MyToolbar
import com.hikvision.cloudConference.wheelview.DateTimePicker
import com.hikvision.cloudConference.wheelview.DurationWheelPicker
import com.hikvision.cloudConference.wheelview.ScreenInfo
import com.hikvision.cloudConference.wheelview.DateUtils as WheelDateUtils
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter
import callback.ActionCallback
import java.util.Calendar
import java.util.Date

/**
 * Serves both as the view that the presenter reports to and as the ActionCallback that
 * MeetingPresenter receives in register.
 */
class ScheduleMeetingActivity : AppCompatActivity(), MeetingView, ActionCallback {

    var mToolbar: MyToolbar? = null
    var mNetMeetingButton: TextView? = null
    var mPhoneMeetingButton: TextView? = null
    var mThemeTv: EditItemView? = null
    var mStartTimeSiv: ClickItemView? = null
    var mDurationSiv: ClickItemView? = null
    var meetingPresenter: IMeetingPresenter? = null

    var mPopupWindow: PopupWindow? = null
    var mDateTimePicker: DateTimePicker? = null
    var mDurationPicker: DurationWheelPicker? = null
    var mWeekView: View? = null
    var mTimeView: View? = null
    var loadingView: LoadingView? = null

    /**
     * True for a video (network) meeting and false for voice; it decides which mode button is
     * highlighted and is sent with create and update requests.
     */
    var isNet: Boolean = true
    // Set when the screen is opened with the extras of an existing meeting
    var isEdit: Boolean? = false

    companion object ScheduleLauncher {
        /**
         * Opens the screen in edit mode, because the non-empty meetingTheme extra is what
         * loadIntentExtras checks. CLEAR_TOP removes any activities stacked above an existing
         * instance of this screen.
         */
        fun start(context: Context, meetingTheme: String, meetingStartTime: String,
                  meetingDuration: String, meetingCode: String,isVideo: Boolean) {
            val starter = Intent(context, ScheduleMeetingActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            starter.putExtra(SchelMeetingSuccessActivity.themeKey, meetingTheme)
            starter.putExtra(SchelMeetingSuccessActivity.startTimeKey, meetingStartTime)
            starter.putExtra(SchelMeetingSuccessActivity.durationKey, meetingDuration)
            starter.putExtra(SchelMeetingSuccessActivity.codeKey, meetingCode)
            starter.putExtra(SchelMeetingSuccessActivity.isVideoKey, isVideo)
            context.startActivity(starter)
        }

        /**
         * Puts the same extras as start, taken from a MyMeeting, but sets only NEW_TASK; it does
         * nothing when context is null.
         */
        fun startFromMyMeeting(context: Context?, myMeeting: MyMeeting) {
            context?.let {
                val starter = Intent(it, ScheduleMeetingActivity::class.java)
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                starter.putExtra(SchelMeetingSuccessActivity.themeKey, myMeeting.mMeetingTopic)
                starter.putExtra(SchelMeetingSuccessActivity.startTimeKey, myMeeting.mMeetingTime)
                starter.putExtra(SchelMeetingSuccessActivity.durationKey, myMeeting.mMeetingDuration)
                starter.putExtra(SchelMeetingSuccessActivity.codeKey, myMeeting.mMeetingNo)
                starter.putExtra(SchelMeetingSuccessActivity.isVideoKey,myMeeting.mMeetingIsVideo)
                it.startActivity(starter)
            }
        }

        /**
         * Puts no extras, so loadIntentExtras finds an empty topic and the screen stays in create
         * mode.
         */
        fun startNew(context: Context) {
            val starter = Intent(context, ScheduleMeetingActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(starter)
        }
    }

    override fun getHostContext(): Context {
        return this
    }

    /**
     * Hides the loader and turns a null topic, start time or id of the returned meeting into an
     * empty string. It then opens the success screen with the current isNet mode and closes this
     * one.
     */
    override fun showMeeting(meeting: ZMMeeting) {
        loadingView?.visibility = View.GONE
        val meetingTheme = meeting.topic ?: ""
        val meetingStartTime = meeting.start_time ?: ""
        val meetingDuration = meeting.duration.toString()
        val meetingCode = meeting.id ?: ""
        SchelMeetingSuccessActivity.start(getHostContext(), meetingTheme, meetingStartTime, meetingCode, meetingDuration, isNet)
        finish()
    }

    /**
     * Only the callback itself matters here: the list is ignored and the screen closes.
     */
    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
        loadingView?.visibility = View.GONE
        this.finish()
    }

    /**
     * The presenter must be both a conference.view.MeetingView and a MeetingPresenter, since each
     * cast throws otherwise. setCallback(this) sends its ActionCallback events to onConfirm and
     * onCancel.
     */
    override fun register(presenter: Callbacks.ResultCallback) {
        meetingPresenter = presenter as IMeetingPresenter
        (meetingPresenter as MeetingPresenter).setCallback(this)
    }

    /**
     * Both pickers are built before initViews, because initViews shows their initial text and
     * loadIntentExtras writes selectedText and cachedText into them. The presenter is obtained
     * last, once the views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_meeting_layout)
        setupDatePopup()
        setupDurationPopup()
        initViews()
        MeetingPresenter.obtain(this)
    }

    private fun initViews() {
        initToolbar()
        mNetMeetingButton = findViewById(R.id.video_meeting)
        mPhoneMeetingButton = findViewById(R.id.voice_meeting)
        mThemeTv = findViewById(R.id.meeting_theme)
        mStartTimeSiv = findViewById(R.id.meeting_start_time)
        mDurationSiv = findViewById(R.id.meeting_duration_civ)
        loadingView = findViewById(R.id.loading)
        // Once the pickers exist, these fields show each picker's initial text; the fallback
        // prompts appear only if a picker is null.
        mStartTimeSiv?.setContent(mDateTimePicker?.formatTime() ?: "点击选择时间")
        mDurationSiv?.setContent(mDurationPicker?.getDurationText() ?: "点击选择时长")

        mNetMeetingButton?.setOnClickListener {
            if (!isNet) {
                isNet = true
                updateButtonStyles()
            }
        }
        mPhoneMeetingButton?.setOnClickListener {
            if (isNet) {
                isNet = false
                updateButtonStyles()
            }
        }

        mStartTimeSiv?.setOnClickMethod {
            hideKeyboard()
            showPopup(mWeekView)
        }
        mDurationSiv?.setOnClickMethod {
            hideKeyboard()
            showPopup(mTimeView)
        }
        // Saving needs a topic and a duration other than "0"
        mThemeTv?.setOnTextChangedListener { s ->
            if (!s.isNullOrEmpty()) {
                // When the duration picker is missing, minutes is null, and null also counts as
                // not "0", so saving is enabled.
                val minutes = mDurationPicker?.getDurationMinutes()
                if (!minutes.equals("0", ignoreCase = false)) {
                    mToolbar?.setRightEnable(true)
                    return@setOnTextChangedListener
                }
            }
            mToolbar?.setRightEnable(false)
        }

        // Runs last so that the edit-mode values overwrite the default texts set above.
        loadIntentExtras()
    }

    /**
     * Edit mode depends only on a non-empty topic extra; without one nothing here runs and isEdit
     * stays false. Start time and duration are shown formatted but stored unformatted in the
     * pickers, and a missing video flag defaults to video.
     */
    private fun loadIntentExtras() {
        val meetingTheme = intent.getStringExtra(SchelMeetingSuccessActivity.themeKey) ?: ""
        if (!TextUtils.isEmpty(meetingTheme)) {
            isEdit = true
            val startTime = intent.getStringExtra(SchelMeetingSuccessActivity.startTimeKey) ?: ""
            val duration = intent.getStringExtra(SchelMeetingSuccessActivity.durationKey) ?: ""
            val isVideoMeeting = intent.getBooleanExtra(SchelMeetingSuccessActivity.isVideoKey, true)
            mThemeTv?.setContent(meetingTheme)
            mStartTimeSiv?.setContent(DateUtils.formatTimeAdjusted(startTime))
            mDateTimePicker?.selectedText = startTime
            mDurationSiv?.setContent(DateUtils.formatMinutes(duration))
            mDurationPicker?.cachedText = duration
            isNet = isVideoMeeting
            updateButtonStyles()
            mToolbar?.setDeleteVisible(true)
            mToolbar?.setDeleteEnable(true)
        }
    }

    private fun initToolbar() {
        mToolbar = findViewById(R.id.meeting_toolbar)
        mToolbar?.let {
            it.getBack()?.setOnClickListener { finish() }
            // Clicks are ignored while the right button is disabled. The start time comes from the
            // picker's displayText: text containing "T" is parsed with the ISO pattern, and any
            // other text with the default pattern. A time at or before now is rejected with a
            // toast before any request is sent or the loader appears.
            it.getRightView()?.setOnClickListener {
                if (mToolbar?.isRightEnable() ?: false) {
                    val selectedText = mDateTimePicker?.displayText ?: ""
                    val isIsoFormat = mDateTimePicker?.displayText?.contains("T") == true
                    val selectedTimeMillis = DateUtils.parseToMillis(selectedText, if (isIsoFormat) DateUtils.isoPattern else DateUtils.defaultPattern)
                    if (selectedTimeMillis <= System.currentTimeMillis()) {
                        ToastUtils.getInstance().showLong(R.string.start_time_error)
                        return@setOnClickListener
                    }
                    loadingView?.visibility = View.VISIBLE

                    // Create and update send the same fields; update also needs the meeting code
                    // from the launching intent, which is empty in create mode.
                    if (isEdit != true) {
                        val theme = mThemeTv?.getContent() ?: ""
                        val type = ApiUrlsHolder.API_URLS.scheduledMeetingType.toString()
                        val startTime = mDateTimePicker?.displayText ?: ""
                        val duration = mDurationPicker?.getDurationMinutes() ?: ""
                        meetingPresenter?.createMeeting(theme, type, startTime, duration, isNet)
                    } else {
                        val meetingCode = intent.getStringExtra(SchelMeetingSuccessActivity.codeKey) ?: ""
                        val theme = mThemeTv?.getContent() ?: ""
                        val type = ApiUrlsHolder.API_URLS.scheduledMeetingType.toString()
                        val startTime = mDateTimePicker?.displayText ?: ""
                        val duration = mDurationPicker?.getDurationMinutes() ?: ""
                        meetingPresenter?.updateMeeting(meetingCode, theme, type, startTime, duration, isNet)
                    }
                }
            }
            // Deletion is confirmed through a dialog, and only the positive button calls the
            // presenter with the intent's meeting code and shows the loader with the deleting
            // text. loadIntentExtras makes the delete view visible only in edit mode.
            it.getDeleteView()?.setOnClickListener {
                AlertDialog.Builder(this).apply {
                    setTitle(getString(R.string.remind))
                    setMessage(getString(R.string.sure_del_meeting))
                    setNegativeButton(R.string.no, null)
                    setPositiveButton(R.string.yes) { _, _ ->
                        val meetingCode = intent.getStringExtra(SchelMeetingSuccessActivity.codeKey) ?: ""
                        meetingPresenter?.deleteMeeting(meetingCode)
                        loadingView?.setText(getString(R.string.deleting))
                        loadingView?.visibility = View.VISIBLE
                    }
                }.show()
            }
        }
    }

    /**
     * The selected mode gets a blue background with white text and the other gets a white
     * background with blue text; the method returns without changes if there is no application
     * context.
     */
    private fun updateButtonStyles() {
        val context = applicationContext ?: return
        if (isNet) {
            mNetMeetingButton?.background = ContextCompat.getDrawable(context, R.drawable.meeting_config_left_blue_button)
            mNetMeetingButton?.setTextColor(ContextCompat.getColor(context, R.color.white))
            mPhoneMeetingButton?.background = ContextCompat.getDrawable(context, R.drawable.meeting_config_right_white_button)
            mPhoneMeetingButton?.setTextColor(ContextCompat.getColor(context, R.color.meeting_config_button_blue))
        } else {
            mNetMeetingButton?.background = ContextCompat.getDrawable(context, R.drawable.meeting_config_left_white_button)
            mNetMeetingButton?.setTextColor(ContextCompat.getColor(context, R.color.meeting_config_button_blue))
            mPhoneMeetingButton?.background = ContextCompat.getDrawable(context, R.drawable.meeting_config_right_blue_button)
            mPhoneMeetingButton?.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * Builds a new PopupWindow around the given content view on every call, as wide as the screen
     * and as tall as its content. It is shown at the bottom of this activity's window, and the
     * mode button serves only to reach that window. Being focusable lets the popup take key and
     * touch events. The activity dims to 0.6 while the popup is open, and the dismiss listener
     * restores full opacity however the popup closes.
     */
    @SuppressLint("InflateParams")
    private fun showPopup(view: View?) {
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        mPopupWindow = PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow?.apply {
            animationStyle = R.style.AnimationPreview
            isTouchable = true
            isFocusable = true
            setBackgroundDrawable(BitmapDrawable())
            showAtLocation(mNetMeetingButton, Gravity.BOTTOM, 0, 0)
            setOnDismissListener { setWindowAlpha(1.0f) }
        }
        setWindowAlpha(0.6f)
    }

    /**
     * The date wheels start at the current time. The calendar is overwritten only if the string
     * from getCurrentYearMonth passes isValidDate and Date(String) can parse it; a parse failure
     * is logged and ignored. Calendar.MONTH is zero-based, so January reaches the wheels as 0.
     */
    private fun setupDatePopup() {
        val inflater = LayoutInflater.from(this)
        mWeekView = inflater.inflate(R.layout.show_week_popup_window, null)
        val screenInfo = ScreenInfo(this)
        mDateTimePicker = DateTimePicker(mWeekView, true).apply {
            screenWidth = screenInfo.height
        }
        val selectedDateStr = DateUtils.getCurrentYearMonth()
        val calendar = Calendar.getInstance()
        if (WheelDateUtils.isValidDate(selectedDateStr, "yyyy-MM-DD")) {
            try {
                calendar.time = Date(selectedDateStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        mDateTimePicker?.initWheels(year, month, day, hour, minute)

        val cancelView: TextView? = mWeekView?.findViewById(R.id.tv_cancle)
        val confirmView: TextView? = mWeekView?.findViewById(R.id.tv_ensure)
        val titleView: TextView? = mWeekView?.findViewById(R.id.tv_pop_title)
        titleView?.text = getString(R.string.choice_meeting_start_time)

        // Cancel closes the popup and restores opacity without touching the start time field.
        cancelView?.setOnClickListener {
            mPopupWindow?.dismiss()
            setWindowAlpha(1.0f)
        }
        // Confirm copies the formatted wheel time into the start field and clears selectedText,
        // which loadIntentExtras preloads with the start time of the meeting being edited.
        confirmView?.setOnClickListener {
            val selectedTime = mDateTimePicker?.formatTime().toString()
            mStartTimeSiv?.setContent(selectedTime)
            mDateTimePicker?.selectedText = ""
            mPopupWindow?.dismiss()
            setWindowAlpha(1.0f)
        }
    }

    /**
     * Mirrors the date popup for the duration; setupWheels runs inside apply, after screenWidth
     * has been set.
     */
    private fun setupDurationPopup() {
        val inflater = LayoutInflater.from(this)
        mTimeView = inflater.inflate(R.layout.show_time_popup_window, null)
        val screenInfo = ScreenInfo(this)
        mDurationPicker = DurationWheelPicker(mTimeView).apply {
            screenWidth = screenInfo.height
            setupWheels()
        }

        val cancelView: TextView? = mTimeView?.findViewById(R.id.tv_cancle)
        val confirmView: TextView? = mTimeView?.findViewById(R.id.tv_ensure)
        val titleView: TextView? = mTimeView?.findViewById(R.id.tv_pop_title)
        titleView?.text = getString(R.string.choice_meeting_duration)

        cancelView?.setOnClickListener {
            mPopupWindow?.dismiss()
            setWindowAlpha(1.0f)
        }
        // Confirm shows the wheel's duration text and clears cachedText, which loadIntentExtras
        // fills with the duration of the meeting being edited.
        confirmView?.setOnClickListener {
            val durationText = mDurationPicker?.getDurationText().toString()
            mDurationSiv?.setContent(durationText)
            mDurationPicker?.cachedText = ""
            mPopupWindow?.dismiss()
            setWindowAlpha(1.0f)
        }
    }

    /**
     * Changes the alpha of the whole activity window; it dims the window behind a popup and later
     * restores it to 1.0.
     */
    private fun setWindowAlpha(alpha: Float) {
        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        window.attributes = layoutParams
    }

    /**
     * Hides the keyboard before a popup opens, using the topic field's window token; flag 0 adds
     * no extra hiding conditions.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mThemeTv?.getContentWindowToken(), 0)
    }

    /**
     * Asks the presenter to refresh the meeting list, closes this screen and shows an edit-success
     * toast.
     */
    override fun onConfirm() {
        meetingPresenter?.requestMeetingList()
        finish()
        ToastUtils.getInstance().showShort(getString(R.string.edit_success))
    }

    /**
     * A cancel needs no action on this screen.
     */
    override fun onCancel() {}
}
