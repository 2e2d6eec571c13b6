/*
 * Shows a confirmation card for a meeting that has just been scheduled. Callers open it through
 * the companion start method, which packs theme, start time, duration, code and a video flag into
 * the intent. onCreate then binds the toolbar and the card views, and loadIntentExtras copies
 * those extras into fields and onto the card. The card's start button hands the stored values back
 * to ScheduleMeetingActivity.start, and the schedule-again button opens a blank
 * ScheduleMeetingActivity; both finish this screen.
 */
package com.hikvision.cloudConference.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.cloudConference.view.MyToolbar

/**
 * 预约会议后显示的界面
 */
class SchelMeetingSuccessActivity : AppCompatActivity() {
    companion object {
        /**
         * NEW_TASK lets callers pass a context that is not an Activity, and CLEAR_TOP removes any
         * activities above an existing instance of this screen. Each extra is written under the
         * same companion key that loadIntentExtras reads, so a renamed key must change in both
         * places.
         */
        fun start(context: Context, meetingTheme: String, meetingStartTime: String, meetingCode: String,meetingDuration:String,isVideo:Boolean) {
            val intent = Intent(context, SchelMeetingSuccessActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(themeKey, meetingTheme)
            intent.putExtra(startTimeKey, meetingStartTime)
            intent.putExtra(durationKey, meetingDuration)
            intent.putExtra(codeKey, meetingCode)
            intent.putExtra(isVideoKey, isVideo)
            context.startActivity(intent)
        }

        val themeKey = "meeting_theme"

        val startTimeKey = "meeting_start_time"

        val codeKey = "meeting_code"

        val isVideoKey = "meeting_is_video"

        val durationKey = "meeting_duration"

    }

    var toolbar: MyToolbar? = null
    var scheduleAgainButton: Button? = null

    //卡片内容
    var cardIcon: ImageView? = null
    var cardTitle: TextView? = null
    var cardStartTime: TextView? = null
    var cardMeetingCode: TextView? = null

    /**
     * These fields hold the intent extras for the click handler; getStringExtra yields null when
     * an extra is absent, which is why the types are nullable.
     */
    var theme: String? = ""
    var startTime: String? = ""
    var meetingCode: String? = ""
    var duration: String? = ""
    var isVideo: Boolean? = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_schedule_meeting_success)
        initToolbar()
        initViews()
    }

    private fun initViews() {
        scheduleAgainButton = findViewById(R.id.schedule_again)
        cardIcon = findViewById(R.id.card_icon)
        cardTitle = findViewById(R.id.card_title)
        cardStartTime = findViewById(R.id.card_start_time)
        cardMeetingCode = findViewById(R.id.card_meeting_code)
        // Of the card's three actions only the start-only action is shown here; the start and edit
        // actions are hidden.
        findViewById<TextView>(R.id.card_start_meeting).visibility= View.GONE
        findViewById<TextView>(R.id.card_edit_meeting).visibility= View.GONE
        findViewById<TextView>(R.id.card_start_meeting_only).apply {
            visibility = View.VISIBLE
            // The handler reads the fields when it is clicked, so it sees the values that
            // loadIntentExtras sets after this registration. Null fields fall back to empty
            // strings and to a video meeting.
            setOnClickListener {
                ScheduleMeetingActivity.start(
                    baseContext,
                    theme ?: "",
                    startTime ?: "",
                    duration ?: "",
                    meetingCode ?: "",
                    isVideo ?: true
                )
                finish()
            }
        }
        // This must run after the card views are looked up above, otherwise the safe calls on the
        // still-null views would skip filling the card.
        loadIntentExtras()
        scheduleAgainButton?.setOnClickListener {
            ScheduleMeetingActivity.startNew(baseContext)
            finish()
        }
    }

    private fun loadIntentExtras() {
        //设置值
        theme = intent.getStringExtra(themeKey)
        startTime = intent.getStringExtra(startTimeKey)
        meetingCode = intent.getStringExtra(codeKey)
        duration = intent.getStringExtra(durationKey)
        isVideo = intent.getBooleanExtra(isVideoKey, true)

        cardTitle?.text = theme
        cardStartTime?.text = DateUtils.formatTimeAdjusted(startTime ?: "")
        cardMeetingCode?.text = meetingCode
        // A missing flag defaults to true, so only an explicit false selects the voice icon.
        if(!(isVideo ?: true)){
            cardIcon?.setImageResource(R.mipmap.label_voice)
        }else{
            cardIcon?.setImageResource(R.mipmap.label_video)
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.meeting_toolbar)
        toolbar?.getBack()?.setOnClickListener { finish() }
    }
}
