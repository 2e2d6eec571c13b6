/*
 * Shows the user's scheduled meetings as a paged grid of cards and lets one meeting be edited in
 * place (topic, start and end time, video or voice), then saved or deleted through the presenter.
 * Meetings come from MeetingStore. updateMeetingList pads and reorders them into the meetings
 * list, which the adapter shares and the PageRecyclerView pages. The presenter arrives through
 * register, which requests the list and routes action results back to onConfirm and onCancel. The
 * editing flag and the meetingStartTime, meetingEndTime and meetingDuration fields hold the open
 * editor's state, and the save request sends those values.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.activity.SchelMeetingSuccessActivity
import com.hikvision.cloudConference.adapter.MyMeetingPageRecycleAdapter
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.pageRecycle.PageIndicatorView
import com.hikvision.cloudConference.pageRecycle.PageRecyclerView
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.cloudConference.utils.DialogUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.utils.ViewClickUtils
import com.hikvision.cloudConference.view.ClickItemView
import com.hikvision.cloudConference.view.EditItemView
import com.hikvision.cloudConference.view.LoadingView
import com.hikvision.cloudConference.view.MeetingView
import com.hikvision.cloudConference.wheelview.DateTimePicker
import com.hikvision.cloudConference.wheelview.ScreenInfo
import callback.Callbacks
import callback.ActionCallback
import callback.MeetingLaunchListener
import meetings.MeetingStore
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter
import java.util.Calendar
import java.util.Date

/**
 * Serves as the adapter's item listener (set in initView) and as the presenter's action callback
 * (set in register), so card clicks and presenter results both come back into this fragment.
 */
class MyMeetingTV : Fragment(), MeetingView, MeetingLaunchListener, ActionCallback {
    private var presenter: IMeetingPresenter? = null
    private var adapter: MyMeetingPageRecycleAdapter? = null
    /**
     * Inflated only on the first setupTimePicker call and reused afterwards, so the wheels and the
     * confirm and cancel listeners belong to that first inflation.
     */
    var popupView: View? = null
    /**
     * Replaced by a new PopupWindow on every showPopup call, so dismiss only reaches the most
     * recently shown popup.
     */
    var popupWindow: PopupWindow? = null
    var wheelPicker: DateTimePicker? = null
    /**
     * Tells the confirm handler which field to write; setupTimePicker sets it on every call.
     */
    var editingEndTime = false
    /**
     * True while the edit panel is open; updateMeetingList then rebuilds the data but leaves the
     * visible views alone.
     */
    var editing = false
    /**
     * Size of the store's list at the previous updateMeetingList call; a smaller new size triggers
     * notifyDataSetChanged.
     */
    var lastMeetingCount = 0
    /**
     * Holds the store's meetings reordered for the grid and padded with empty-type placeholders.
     * Its size is 0 or a multiple of rowCount * columnCount. The adapter holds this same instance.
     */
    private val meetings = ArrayList<MyMeeting>()
    private var videoMode = true
    /**
     * The confirm handler parses this with DateUtils.defaultPattern to recompute meetingDuration,
     * and saveMeeting sends it.
     */
    var meetingStartTime = ""
    var meetingEndTime = ""
    /**
     * Duration in minutes as text. The value "0" marks an end time that is not after the start,
     * and saveMeeting refuses it.
     */
    var meetingDuration = ""
    /**
     * Together with columnCount this gives 4 cards per page, used for the grid span, the padding
     * and the index mapping.
     */
    private val rowCount = 2
    private val columnCount = 2

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * Ignores the passed list and rebuilds from MeetingStore.
     */
    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
        updateMeetingList()
    }

    /**
     * The callback must be both an IMeetingPresenter and a MeetingPresenter, because either cast
     * throws otherwise. setCallback routes the ActionCallback events back to this fragment.
     */
    override fun register(presenter: Callbacks.ResultCallback) {
        this.presenter = presenter as IMeetingPresenter
        this.presenter?.requestMeetingList()
        (this.presenter as MeetingPresenter).setCallback(this)
    }

    /**
     * Reached through the ActionCallback set in register; asks the presenter for a fresh list.
     */
    override fun onConfirm() {
        presenter?.requestMeetingList()
    }

    /**
     * Closes the editor and restores the list or empty view before showing a generic error toast.
     */
    override fun onCancel() {
        backToMeetingList()
        ToastUtils.getInstance().showShort(R.string.common_error_msg)
    }

    override fun onStartMeeting(isVideo: Boolean, meetingNo: String) {
        presenter?.startMeeting(isVideo, meetingNo)
    }

    override fun onEditMeeting(myMeeting: MyMeeting) {
        showMeetingDetail(myMeeting)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_my_meeting_layout, container, false)
    }

    /**
     * initView must run first because the adapter has to exist before updateMeetingList fills it.
     * loadMeetingFromArguments runs last so an editor opened from the arguments hides the grid
     * that loadMeetings just showed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadMeetings()
        loadMeetingFromArguments()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter is obtained again each time the fragment comes
        // back to the foreground.
        MeetingPresenter.obtain(this)
    }

    /**
     * Opens the editor for the meeting whose id was passed under
     * SchelMeetingSuccessActivity.codeKey. Nothing happens when there are no arguments, no id, or
     * no such meeting in the store.
     */
    private fun loadMeetingFromArguments() {
        arguments?.let { bundle ->
            val meetingId = bundle.getString(SchelMeetingSuccessActivity.codeKey)
            meetingId?.let {
                val meeting = MeetingStore.getInstance().findById(it)
                if (meeting != null) {
                    showMeetingDetail(meeting)
                }
            }
        }
    }

    private fun initView() {
        val recycler = requireView().findViewById<PageRecyclerView>(R.id.card_recycler)
        val indicator = requireView().findViewById<PageIndicatorView>(R.id.indicator)
        recycler.setIndicator(indicator)
        // Sets the grid to columnCount columns by rowCount rows so the span matches the page size
        // used for padding.
        requireView().findViewById<PageRecyclerView>(R.id.card_recycler).updateSpan(
            columnCount, rowCount
        )
        val startButton =
            requireView().findViewById<TextView>(R.id.tv_start_meeting)
        startButton.run {
            ViewClickUtils.setOnClick(this)
            {
                findNavController().navigate(R.id.startMeetingTV)
            }
        }
        
        val joinButton = requireView().findViewById<TextView>(R.id.tv_join_meeting)
        joinButton.run {
            ViewClickUtils.setOnClick(this)
            {
                findNavController().navigate(R.id.joinMeetingTV)
            }
        }
        
        // The adapter receives the same meetings instance that updateMeetingList clears and
        // refills.
        adapter = MyMeetingPageRecycleAdapter(meetings)
        adapter?.setPaddingValue(32)
        adapter?.itemListener = this
        requireView().findViewById<PageRecyclerView>(R.id.card_recycler).adapter =
            adapter
    }

    private fun loadMeetings() {
        updateMeetingList()
    }

    /**
     * Hides the loading view and, in both branches, the edit panel. It then shows either the grid
     * with its indicator or the empty view, depending on whether the padded list has entries.
     */
    private fun updateMeetingListView() {
        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
        if (meetings.isNotEmpty()) {
            requireView().findViewById<View>(R.id.empty).visibility = View.GONE
            requireView().findViewById<View>(R.id.edit_meeting).visibility = View.GONE
            requireView().findViewById<PageRecyclerView>(R.id.card_recycler).visibility =
                View.VISIBLE
            requireView().findViewById<PageIndicatorView>(R.id.indicator).visibility =
                View.VISIBLE
            adapter?.updateItems(meetings)
            requireView().findViewById<PageRecyclerView>(R.id.card_recycler)
                .updatePages(adapter)
        } else {
            requireView().findViewById<View>(R.id.empty).visibility = View.VISIBLE
            requireView().findViewById<PageRecyclerView>(R.id.card_recycler).visibility =
                View.GONE
            requireView().findViewById<PageIndicatorView>(R.id.indicator).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.edit_meeting).visibility = View.GONE
        }
    }

    /**
     * Swaps the list for the edit panel and seeds the editable state from the given meeting. Each
     * call re-registers every button listener with this meeting captured, so earlier meetings'
     * handlers are replaced.
     */
    private fun showMeetingDetail(myMeeting: MyMeeting) {
        editing = true
        val emptyView = requireView().findViewById<View>(R.id.empty)
        if (ViewClickUtils.isVisible(emptyView)) {
            requireView().findViewById<View>(R.id.empty).visibility = View.GONE
        }
        val cardRecycler = requireView().findViewById<PageRecyclerView>(R.id.card_recycler)
        if (ViewClickUtils.isVisible(cardRecycler)) {
            cardRecycler.visibility = View.GONE
        }
        val indicator = requireView().findViewById<PageIndicatorView>(R.id.indicator)
        if (ViewClickUtils.isVisible(indicator)) {
            indicator.visibility = View.GONE
        }
        // Seeded here so that saving without touching the picker sends the meeting's original
        // duration.
        meetingDuration = myMeeting.mMeetingDuration
        // The stored copies pass false as the last argument, while the displayed texts below use
        // the shorter overloads. Both start and end derive from mMeetingTime, and the end calls
        // also pass mMeetingDuration.
        meetingStartTime = DateUtils
            .formatTimeAdjusted(myMeeting.mMeetingTime, "", false)
        meetingEndTime = DateUtils
            .formatTimeAdjusted(myMeeting.mMeetingTime, myMeeting.mMeetingDuration, false)
        requireView().findViewById<View>(R.id.edit_meeting).visibility = View.VISIBLE
        requireView().findViewById<EditItemView>(R.id.meeting_theme)
            .setContent(myMeeting.mMeetingTopic)
        requireView().findViewById<ClickItemView>(R.id.meeting_start_time).setContent(
            DateUtils.formatTimeAdjusted(myMeeting.mMeetingTime)
        )
        requireView().findViewById<ClickItemView>(R.id.meeting_end_time).setContent(
            DateUtils
                .formatTimeAdjusted(myMeeting.mMeetingTime, myMeeting.mMeetingDuration)
        )
        val startTimeView = requireView().findViewById<ClickItemView>(R.id.meeting_start_time)
        startTimeView.run {
            ViewClickUtils.setOnClick(this)
            {
                showTimePicker(false, myMeeting)
            }
        }
        val endTimeView = requireView().findViewById<ClickItemView>(R.id.meeting_end_time)
        endTimeView.run {
            ViewClickUtils.setOnClick(this)
            {
                showTimePicker(true, myMeeting)
            }
        }
        val cancelButton = requireView().findViewById<Button>(R.id.cancel)
        cancelButton.run {
            ViewClickUtils.setOnClick(this)
            {
                backToMeetingList()
            }
        }
        val saveButton = requireView().findViewById<Button>(R.id.save)
        saveButton.run {
            ViewClickUtils.setOnClick(this)
            {
                saveMeeting(myMeeting)
            }
        }
        val deleteButton = requireView().findViewById<Button>(R.id.del_meeting)
        deleteButton.run {
            ViewClickUtils.setOnClick(this)
            {
                deleteMeeting(myMeeting)
            }
        }
        val videoButton = requireView().findViewById<TextView>(R.id.video_meeting)
        videoButton.run {
            ViewClickUtils.setOnClick(this)
            {
                // Restyles only when the mode actually changes.
                if (!videoMode) {
                    videoMode = true
                    updateModeButtons()
                }
            }
        }
        val voiceButton = requireView().findViewById<TextView>(R.id.voice_meeting)
        voiceButton.run {
            ViewClickUtils.setOnClick(this)
            {
                if (videoMode) {
                    videoMode = false
                    updateModeButtons()
                }
            }
        }
        // The mode is taken from the meeting after the listeners are in place, and
        // updateModeButtons paints the matching selection.
        videoMode = myMeeting.mMeetingIsVideo
        updateModeButtons()
    }

    /**
     * Order matters: the keyboard is hidden from the topic field first. setupTimePicker then
     * creates popupView on the first use, which showPopup needs.
     */
    private fun showTimePicker(isEndTime: Boolean, myMeeting: MyMeeting) {
        hideKeyboard()
        setupTimePicker(isEndTime, myMeeting)
        showPopup(popupView)
    }

    private fun saveMeeting(myMeeting: MyMeeting) {
        // meetingDuration becomes "0" when the picked end is not after the start; for example,
        // start 10:00 and end 09:30 gives "0" and only shows the error toast.
        if (meetingDuration != "0") {
            // Cleared before the request so the list refresh that follows a save is not
            // suppressed.
            editing = false
            requireView().findViewById<LoadingView>(R.id.loading).setText(getString(R.string.saving))
            requireView().findViewById<LoadingView>(R.id.loading).visibility = View.VISIBLE
            presenter?.updateMeeting(
                myMeeting.mMeetingNo,
                requireView().findViewById<EditItemView>(R.id.meeting_theme).getContent(),
                ApiUrlsHolder.API_URLS.scheduledMeetingType.toString(),
                meetingStartTime,
                meetingDuration,
                videoMode
            )
        } else {
            ToastUtils.getInstance().showShort(R.string.save_meeting_time_error)
        }
    }

    private fun deleteMeeting(myMeeting: MyMeeting) {
        // Without a context no dialog is shown and nothing is deleted.
        context?.let {
            DialogUtils.showConfirm(
                it,
                R.string.sure_del_meeting
            ) {
                // The delete request goes through presenter.deleteMeeting with the meeting number.
                // The loading view is shown only after the user confirms.
                editing = false
                presenter?.deleteMeeting(myMeeting.mMeetingNo)
                requireView().findViewById<LoadingView>(R.id.loading).setText(getString(R.string.deleting))
                requireView().findViewById<LoadingView>(R.id.loading).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Returns from the editor to the grid or empty view without reloading from the store.
     */
    private fun backToMeetingList() {
        editing = false
        requireView().findViewById<View>(R.id.edit_meeting).visibility = View.GONE
        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
        if (meetings.isEmpty()) {
            requireView().findViewById<View>(R.id.empty).visibility = View.VISIBLE
        } else {
            adapter?.updateItems(meetings)
            requireView().findViewById<PageRecyclerView>(R.id.card_recycler)
                .updatePages(adapter)
            requireView().findViewById<PageRecyclerView>(R.id.card_recycler).visibility =
                View.VISIBLE
            // meetings is padded to whole pages, so more than 4 means at least two pages; for
            // example, 3 meetings pad to 4 (no indicator) and 5 pad to 8 (indicator shown).
            if (meetings.size > 4) {
                requireView().findViewById<PageIndicatorView>(R.id.indicator).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * The selected mode gets the blue drawable and white text, and the other gets the white
     * drawable and blue text. The left drawables go to video and the right ones to voice. Uses
     * view?. so it does nothing once the view is gone.
     */
    private fun updateModeButtons() {
        context?.let {
            if (videoMode) {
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

    private fun setupTimePicker(isEndTime: Boolean, myMeeting: MyMeeting) {
        var tvCancel: TextView? = null
        var tvEnsure: TextView? = null
        var tvTitle: TextView? = null
        // The two buttons are looked up only when the popup is first built, so on later calls they
        // stay null and the first listeners are kept. For that reason the confirm handler reads
        // the editingEndTime field rather than isEndTime, and the field is updated on every call.
        // The title is looked up on every call, so it names the time being picked.
        if (popupView == null) {
            popupView = LayoutInflater.from(activity).inflate(R.layout.tv_show_week_popup_window, null)
            val screenInfo = ScreenInfo(activity)
            wheelPicker = DateTimePicker(popupView, true)
            wheelPicker?.screenWidth = screenInfo.height
            tvCancel = popupView?.findViewById<TextView>(R.id.tv_cancle)
            tvEnsure = popupView?.findViewById<TextView>(R.id.tv_ensure)
        }
        tvTitle = popupView?.findViewById<TextView>(R.id.tv_pop_title)
        val calendar = Calendar.getInstance()
        // When the parsed start is not positive the calendar keeps the current time, so the wheels
        // open at now.
        val startMillis = DateUtils.parseToMillis(myMeeting.mMeetingTime)
        if (startMillis > 0) {
            try {
                if (isEndTime) {
                    // The duration is in minutes: with "45" the end is startMillis + 2,700,000 ms.
                    // A non-numeric duration is caught below, and the calendar then keeps the
                    // current time.
                    calendar.time = Date(startMillis + Integer.parseInt(myMeeting.mMeetingDuration) * 60000)
                } else {
                    calendar.time = Date(startMillis)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based and is passed to initWheels unchanged.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        wheelPicker?.initWheels(year, month, day, hour, minute)
        if (isEndTime) {
            tvTitle?.text = getString(R.string.choice_meeting_end_time)
        } else {
            tvTitle?.text = getString(R.string.choice_meeting_start_time)
        }
        tvCancel?.let {
            ViewClickUtils.setOnClick(it)
            {
                popupWindow?.dismiss()
                setWindowAlpha(1.0f)
            }
        }
        editingEndTime = isEndTime
        tvEnsure?.let {
            ViewClickUtils.setOnClick(it)
            {
                // The item view shows the formatTime text, while the stored field takes
                // displayText, and keeps its previous value when displayText is null.
                val timeText = wheelPicker?.formatTime().toString()
                if (editingEndTime) {
                    requireView().findViewById<ClickItemView>(R.id.meeting_end_time).setContent(timeText)
                    wheelPicker?.displayText?.let { text -> meetingEndTime = text }
                } else {
                    requireView().findViewById<ClickItemView>(R.id.meeting_start_time).setContent(timeText)
                    wheelPicker?.displayText?.let { text -> meetingStartTime = text }
                }
                // Both times are reduced to whole minutes before subtracting: start 10:00 and end
                // 11:30 give "90", while an end equal to or before the start gives "0".
                val startValue = DateUtils.parseToMillis(meetingStartTime, DateUtils.defaultPattern) / 60000L
                val endValue = DateUtils.parseToMillis(meetingEndTime, DateUtils.defaultPattern) / 60000L
                meetingDuration = if (endValue > startValue) {
                    (endValue - startValue).toString()
                } else {
                    "0"
                }
                // Cleared so the next opening of the picker does not carry over the previous
                // selection.
                wheelPicker?.selectedText = ""
                popupWindow?.dismiss()
                setWindowAlpha(1.0f)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showPopup(popupView: View?) {
        // The popup is 38% of the screen width (for example 729 px on a 1920 px wide screen) and
        // wraps its content in height.
        val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val width = metrics.widthPixels
        popupWindow = PopupWindow(
            popupView,
            (0.38 * width).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow?.animationStyle = R.style.AnimationPreview
        popupWindow?.isTouchable = true
        popupWindow?.isFocusable = true
        // Focusable together with a background drawable lets a touch outside or the back key
        // dismiss the popup, and the dismiss listener then restores full window alpha.
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        // With Gravity.CENTER the popup is centred in the window and shifted 66 px to the right;
        // the start-time view only supplies the window token.
        popupWindow?.showAtLocation(
            requireView().findViewById<ClickItemView>(R.id.meeting_start_time),
            Gravity.CENTER,
            66,
            0
        )
        popupWindow?.setOnDismissListener { setWindowAlpha(1.0f) }
        // Dims the activity behind the popup until cancel, confirm or dismiss resets alpha to 1.0.
        setWindowAlpha(0.6f)
    }

    /**
     * Changes alpha on the window's attributes and assigns them back, because the window applies
     * attribute changes only on that assignment.
     */
    private fun setWindowAlpha(alpha: Float) {
        val window = activity?.window
        val layoutParams = window?.attributes
        layoutParams?.alpha = alpha
        activity?.window?.attributes = layoutParams
    }

    /**
     * Uses the topic field's window token, because that field is the one that can hold the
     * keyboard while the editor is open.
     */
    private fun hideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            requireView().findViewById<EditItemView>(R.id.meeting_theme).getContentWindowToken(),
            0
        )
    }

    /**
     * Rebuilds meetings from MeetingStore; an empty or null store list leaves it empty and leads
     * to the empty view.
     */
    private fun updateMeetingList() {
        val meetingList = MeetingStore.getInstance().getMeetingList()
        meetings.clear()
        if (!meetingList.isNullOrEmpty()) {
            // Pad with placeholder items so the last page is full
            val size = meetingList.size
            val pageTotal = rowCount * columnCount
            val empty = size % pageTotal
            // Rounds up to whole pages: 5 meetings give empty = 1 and targetSize = 4 - 1 + 5 = 8,
            // while 8 meetings give empty = 0 and targetSize = 4 - 4 + 8 = 8.
            val targetSize = pageTotal - (if (empty == 0) pageTotal else empty) + size
            for (i in 0 until targetSize) {
                // Reads the store list through the swapped index, so with 5 meetings slots 0 to 7
                // take indexes 0, 2, 1, 3, 4, 6, 5, 7, and the indexes 5, 6 and 7 become
                // placeholders.
                val index = mapPageIndex(i)
                if (index < size) {
                    meetings.add(meetingList[index])
                } else {
                    meetings.add(MyMeeting(MyMeetingPageRecycleAdapter.getEmptyType()))
                }
            }
        }
        if (!editing) {
            updateMeetingListView()
        }
        // Only a shrinking list triggers a full rebind here, beyond what updatePages does when the
        // view is refreshed.
        if (meetingList.size < lastMeetingCount) {
            adapter?.notifyDataSetChanged()
        }
        lastMeetingCount = meetingList.size
    }

    // Swaps the second and third slot of each page so the cards fill the grid column by column
    private fun mapPageIndex(position: Int): Int {
        var rawIndex = position
        // The offset within a page maps 1 to 2 and 2 to 1, and leaves 0 and 3 unchanged; for
        // example, position 5 becomes 6 and position 6 becomes 5.
        when (rawIndex % (rowCount * columnCount)) {
            1 -> rawIndex++
            2 -> rawIndex--
            else -> {}
        }
        return rawIndex
    }

    override fun showMeeting(meeting: ZMMeeting) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
