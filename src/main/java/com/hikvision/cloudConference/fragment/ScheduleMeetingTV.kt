/*
 * Schedules a meeting from a TV-style form and then shows the result. The user picks video or
 * voice, sets a start and end time in a wheel popup, and submits a topic. The presenter sent
 * through register receives createMeeting and answers through showMeeting, which swaps the form
 * for a success panel. startTime, endTime and meetingDuration are shared between the popup's
 * confirm handler and submitMeeting, so the picker must set them before submitting. One inflated
 * popup view and picker are reused, while a fresh PopupWindow is built each time it opens.
 */
package com.hikvision.cloudConference.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.activity.SchelMeetingSuccessActivity
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.utils.onClick
import com.hikvision.cloudConference.view.ClickItemView
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.view.LoadingView
import com.hikvision.cloudConference.view.MeetingView
import com.hikvision.cloudConference.wheelview.DateTimePicker
import com.hikvision.cloudConference.wheelview.ScreenInfo

import callback.Callbacks
import conference.view.MeetingPresenter
import conference.view.MeetingView as IMeetingPresenter

import java.util.Calendar
import java.util.Date

class ScheduleMeetingTV: Fragment(), MeetingView {
    /**
     * Rebuilt on every showPopup, while its content view stays the same popupView.
     */
    var popupWindow: PopupWindow? = null
    /**
     * The confirm listener is attached only once, on the picker's first opening, so it reads this
     * field rather than its captured argument to learn which time is being picked.
     */
    var endTimeSelected = false
    /**
     * Inflated once on first use and reused for every later opening of the picker.
     */
    var popupView: View? = null
    var wheelPopup: DateTimePicker? = null
    private var presenter: IMeetingPresenter? = null
    private var videoMeeting = true
    /**
     * Both times are strings in DateUtils.defaultPattern; submitMeeting and the duration
     * calculation parse them back to milliseconds.
     */
    var startTime = ""
    var endTime = ""
    /**
     * Whole minutes as a decimal string, set each time a picked time is confirmed; "0" when the
     * end is not after the start.
     */
    var meetingDuration = ""

    override fun getHostContext(): Context? = context

    /**
     * Called back by the presenter after createMeeting completes.
     */
    override fun showMeeting(meeting: ZMMeeting) {
        showSuccessView(meeting)
    }

    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
    }

    override fun register(presenter: Callbacks.ResultCallback) {
        // The presenter must be an IMeetingPresenter; any other ResultCallback fails this
        // cast.
        this.presenter = presenter as IMeetingPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_schedule_meeting_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Called again in submitMeeting just before createMeeting.
        MeetingPresenter.obtain(this)
    }
    private fun initView() {
        //点击切换为视频会议
        requireView().findViewById<TextView>(R.id.video_meeting).onClick {
            // Only a tap on the type not already chosen flips the flag, so repeated taps on the
            // active button cause no restyling.
            if (!videoMeeting) {
                videoMeeting = !videoMeeting
                changeButtonBackground()
            }
        }
        //点击切换为语音会议
        requireView().findViewById<TextView>(R.id.voice_meeting).onClick {
            if (videoMeeting) {
                videoMeeting = !videoMeeting
                changeButtonBackground()
            }
        }
        //设置开始时间
        val meetingStartTime = requireView().findViewById<ClickItemView>(R.id.meeting_start_time)
        meetingStartTime.onClick {
            //执行显示选择时间的函数
            showTimePicker(false)
        }
        // The shown start is now, but startTime itself stays unset until the picker is confirmed.
        meetingStartTime.setContent(DateUtils.formatChineseDate(Date(System.currentTimeMillis())))
        //设置结束时间
        val meetingEndTime = requireView().findViewById<ClickItemView>(R.id.meeting_end_time)
        meetingEndTime.onClick {
            //执行显示选择时间的函数
            showTimePicker(true)
        }
        // Now plus 3,600,000 ms, one hour. endTime holds the same default, so a start picked alone is
        // measured to the end shown; startTime stays empty until a time is confirmed in the picker.
        val defaultEnd = Date(System.currentTimeMillis() + 60 * 60 * 1000)
        meetingEndTime.setContent(DateUtils.formatChineseDate(defaultEnd))
        endTime = DateUtils.formatDate(defaultEnd, DateUtils.defaultPattern)
        //预定会议提交
        requireView().findViewById<Button>(R.id.schedule_meeting_btn).onClick { submitMeeting() }
    }
    private fun submitMeeting() {
        val editText = requireView().findViewById<EditItemView>(R.id.meeting_theme)
        if (editText.getContent().isNotEmpty()) {
            //判断当前输入时间如果小于现在的时间
            if (DateUtils.parseToMillis(startTime, DateUtils.defaultPattern) <= System.currentTimeMillis()) {
                ToastUtils.getInstance().showLong(R.string.start_time_error)
                return
            }
            // The loading overlay stays up until showSuccessView or showScheduleView hides it.
            val loading = requireView().findViewById<LoadingView>(R.id.loading)
            loading.setText(getString(R.string.scheduling))
            loading.setVisibility(View.VISIBLE)
            MeetingPresenter.obtain(this)
            val content: String = editText.getContent() ?: ""
            // meetingDuration holds the minutes from the picker. The result comes back through
            // showMeeting.
            presenter?.createMeeting(
                content,
                ApiUrlsHolder.scheduledMeetingType.toString(),
                startTime,
                meetingDuration,
                videoMeeting
            )
        } else {
            editText.setDividerError()
            ToastUtils.getInstance().showShort(R.string.meeting_theme_not_null)
        }
    }
    /**
     * Fills the success panel from the created meeting, then hides both the form and the loading
     * overlay.
     */
    private fun showSuccessView(meeting: ZMMeeting) {
        requireView().findViewById<Button>(R.id.schedule_again).onClick {
            showScheduleView()
        }
        requireView().findViewById<Button>(R.id.btn_success_edit).onClick {
            toMeetingFragment(meeting)
        }
        requireView().findViewById<TextView>(R.id.tv_success_theme).text = meeting.topic
        val meetingDate = requireView().findViewById<TextView>(R.id.tv_success_time)
        meetingDate.text =
            DateUtils.formatTimeAdjusted(meeting.start_time ?: "")
        // The meeting id is shown as the code and is the same value passed on to the management
        // screen.
        requireView().findViewById<TextView>(R.id.tv_success_code).text = meeting.id
        val meetingType = requireView().findViewById<TextView>(R.id.tv_success_type)
        meetingType.text =
            if (meeting.option_participants_video) getString(R.string.voice_meeting) else getString(R.string.video_meeting)
        requireView().findViewById<View>(R.id.schedule_success).visibility = View.VISIBLE
        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.schedule_view).visibility =
            View.GONE
    }
    /**
     * 到管理我的会议
     */
    private fun toMeetingFragment(meeting: ZMMeeting) {
        // Hands only the meeting id to the destination, under SchelMeetingSuccessActivity.codeKey.
        val bundle = Bundle().apply { putString(SchelMeetingSuccessActivity.codeKey, meeting.id) }
        findNavController().navigate(R.id.myMeetingTV, bundle)
    }

    /**
     * 返回预定会议
     */
    private fun showScheduleView() {
        // Only the topic is cleared; the video/voice choice and both picked times carry over to
        // the next booking.
        requireView().findViewById<View>(R.id.schedule_success).visibility = View.GONE
        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.schedule_view).visibility =
            View.VISIBLE
        requireView().findViewById<EditItemView>(R.id.meeting_theme).setContent("")
    }
    /**
     * 设置会议按钮样式
     */
    private fun changeButtonBackground() {
        // Does nothing once the fragment has no context. The chosen side gets a blue background
        // with white text, and the other side a white background with blue text.
        context?.let {
            if (videoMeeting) {
                view?.findViewById<TextView>(R.id.video_meeting)
                    ?.setBackground(ContextCompat.getDrawable(it, R.drawable.meeting_config_left_blue_button))
                view?.findViewById<TextView>(R.id.video_meeting)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.white))
                view?.findViewById<TextView>(R.id.voice_meeting)
                    ?.setBackground(ContextCompat.getDrawable(it, R.drawable.meeting_config_right_white_button))
                view?.findViewById<TextView>(R.id.voice_meeting)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.meeting_config_button_blue))
            } else {
                view?.findViewById<TextView>(R.id.video_meeting)
                    ?.setBackground(ContextCompat.getDrawable(it, R.drawable.meeting_config_left_white_button))
                view?.findViewById<TextView>(R.id.video_meeting)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.meeting_config_button_blue))
                view?.findViewById<TextView>(R.id.voice_meeting)
                    ?.setBackground(ContextCompat.getDrawable(it, R.drawable.meeting_config_right_blue_button))
                view?.findViewById<TextView>(R.id.voice_meeting)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.white))
            }
        }
    }
    /**
     * 选择时间
     */
    private fun showTimePicker(isEndTime: Boolean) {
        // 隐藏键盘
        hideKeyboard()
        // The popup content must be built and initialised before showPopup wraps it in a window.
        setWheelPopup(isEndTime)
        showPopup(popupView)
    }
    /**
     * 设置时间选择器
     */
    private fun setWheelPopup(isEndTime: Boolean) {
        //弹出滚轮选择日期
        var tvCancle: TextView? = null
        // These stay null on every call after the first, because the lookups run only when
        // popupView is created, so the listeners set on the first call are the ones that remain.
        var tvEnsure: TextView? = null
        var tvTitle: TextView? = null
        if (popupView == null) {
            //初始化滚轮
            popupView = LayoutInflater.from(activity).inflate(R.layout.tv_show_week_popup_window, null)
            val screenInfo = ScreenInfo(activity)
            wheelPopup = DateTimePicker(popupView,true)
            wheelPopup?.screenWidth = screenInfo.height
            tvCancle = popupView?.findViewById(R.id.tv_cancle)
            tvEnsure = popupView?.findViewById(R.id.tv_ensure)
        }
        // The title is looked up on every call so it can switch between the start and end wording.
        tvTitle = popupView?.findViewById(R.id.tv_pop_title)
        //设置当前时间为默认时间
        val calender = Calendar.getInstance()
        calender.time = Date(System.currentTimeMillis())
        val year = calender[Calendar.YEAR]
        val month = calender[Calendar.MONTH]
        val day = calender[Calendar.DAY_OF_MONTH]
        val hour = calender[Calendar.HOUR_OF_DAY]
        val minute = calender[Calendar.MINUTE]
        // The wheels are reset to the current moment on each opening, not to the time picked
        // before.
        wheelPopup?.initWheels(year, month, day, hour, minute)
        if (isEndTime) {
            tvTitle?.text = getString(R.string.choice_meeting_end_time)
        } else {
            tvTitle?.text = getString(R.string.choice_meeting_start_time)
        }
        // 设置onclick
        tvCancle?.onClick {
            popupWindow?.dismiss()
            setWindowAlpha(1.0f)
        }
        // Must be written on every call, before any confirm tap, since the single listener reads
        // it.
        endTimeSelected = isEndTime
        tvEnsure?.onClick {
            // The visible label comes from formatTime, while the stored value comes from
            // displayText; when displayText is null, the stored field keeps its previous value.
            val content: String = wheelPopup?.formatTime().toString()
            if (endTimeSelected) {
                requireView().findViewById<ClickItemView>(R.id.meeting_end_time).setContent(content)
                wheelPopup?.displayText?.let { endTime = it }
            } else {
                requireView().findViewById<ClickItemView>(R.id.meeting_start_time).setContent(content)
                wheelPopup?.displayText?.let { startTime = it }
            }

            // 计算会议时长
            val starTimeMillis = DateUtils.parseToMillis(startTime, DateUtils.defaultPattern)
            val endTimeMillis = DateUtils.parseToMillis(endTime, DateUtils.defaultPattern)
            // Integer division floors to whole minutes, so seconds are dropped. For example, 10:00
            // to 11:30 gives 90, and any end at or before the start gives "0".
            val startMinutes = starTimeMillis / (1000 * 60) // 转换为分钟
            val endMinutes = endTimeMillis / (1000 * 60) // 转换为分钟
            meetingDuration = if (endMinutes > startMinutes) {
                (endMinutes - startMinutes).toString()
            } else {
                "0"
            } // 如果结束时间早于开始时间，则时长为0
            // 清除滚轮选项
            wheelPopup?.selectedText = ""
            popupWindow?.dismiss()
            setWindowAlpha(1.0f)
        }

    }
    @SuppressLint("InflateParams")
    private fun showPopup(contentView: View?) {
        val wm = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // The popup is 38% of the screen width, so 1920 px gives (1920 * 0.38).toInt() = 729.
        val width = metrics.widthPixels
        popupWindow = PopupWindow(
            contentView, (width * 0.38).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow?.animationStyle = R.style.AnimationPreview
        popupWindow?.isTouchable = true
        // Focusable lets the popup take key and remote input instead of the form beneath it.
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        // 设置位置和偏移量
        popupWindow?.showAtLocation(
            requireView().findViewById<ClickItemView>(R.id.meeting_start_time), Gravity.CENTER, 66, 0
        )
        // Restores full opacity however the popup closes, which includes the dismiss() calls in
        // the cancel and confirm handlers.
        popupWindow?.setOnDismissListener {
            setWindowAlpha(1.0f)
        }
        // Dims the whole activity window while the picker is open.
        setWindowAlpha(0.6f)
    }
    private fun setWindowAlpha(alpha: Float) {
        // Changes the alpha of the entire activity window, not just this fragment's view.
        val layoutParams = activity?.window?.attributes
        layoutParams?.alpha = alpha
        activity?.window?.attributes = layoutParams
    }
    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        val token =
            requireView().findViewById<EditItemView>(R.id.meeting_theme).getContentWindowToken()
        // A null token means the topic field has no attached window, so there is nothing to hide.
        if (token != null) {
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
    }
}
