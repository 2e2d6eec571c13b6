package com.hikvision.cloudConference.utils

import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.constant.MeetingSettings

object DialogUtils {
    /**
     * 确认对话框：点"是"时执行onConfirm，点"否"只关闭
     */
    fun showConfirm(context: Context, @StringRes msg: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.remind)
            setMessage(msg)
            setNegativeButton(R.string.no, null)
            setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
        }.show()
    }

    /**
     * 入会默认设置，与SelfInfoActivity的三个开关相同：改动即保存并交给MeetingSettings
     */
    fun showSettingDialog(activity: Activity) {
        val sp = SpUtils.getInstance()
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // Padding values are in pixels.
        layout.setPadding(50, 30, 50, 0)

        val micMute = CheckBox(activity)
        micMute.setText(R.string.setting_mute_mic)
        micMute.isChecked = sp.getBoolean(FeatureKeysHolder.getMuteMicKey(), true)
        micMute.setOnCheckedChangeListener { _, checked ->
            MeetingSettings.setMuteMicOnJoin(checked)
            sp.put(FeatureKeysHolder.getMuteMicKey(), checked, false)
        }
        val autoConnect = CheckBox(activity)
        autoConnect.setText(R.string.setting_auto_connect_audio)
        autoConnect.isChecked = sp.getBoolean(FeatureKeysHolder.getAutoConnectKey(), true)
        autoConnect.setOnCheckedChangeListener { _, checked ->
            MeetingSettings.setAutoConnectVoip(checked)
            sp.put(FeatureKeysHolder.getAutoConnectKey(), checked, false)
        }
        // The stored value is "open camera"; the SDK takes "video off", hence the negation.
        val openCamera = CheckBox(activity)
        openCamera.setText(R.string.setting_open_camera)
        openCamera.isChecked = sp.getBoolean(FeatureKeysHolder.getVideoOffKey(), true)
        openCamera.setOnCheckedChangeListener { _, checked ->
            MeetingSettings.setVideoOffOnJoin(!checked)
            sp.put(FeatureKeysHolder.getVideoOffKey(), checked, false)
        }
        layout.addView(micMute)
        layout.addView(autoConnect)
        layout.addView(openCamera)

        AlertDialog.Builder(activity).apply {
            setTitle(R.string.setting_dialog_title)
            setView(layout)
            setPositiveButton(R.string.setting_dialog_done, null)
        }.show()
    }
}
