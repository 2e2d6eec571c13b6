/*
 * Builds the app's small dialogs. The settings dialog shows three check boxes made by settingBox.
 * Each box saves its key and passes the value to MeetingSettings as soon as it changes, so the
 * dialog's button only closes it. AccountUtils.applySettings reads the same keys with the same
 * true default.
 */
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
            // A null listener means the button just dismisses the dialog.
            setNegativeButton(R.string.no, null)
            setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
        }.show()
    }

    /**
     * 入会默认设置，与SelfInfoActivity的三个开关相同：改动即保存并交给MeetingSettings
     */
    fun showSettingDialog(activity: Activity) {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // Padding values are in pixels.
        layout.setPadding(50, 30, 50, 0)
        // The addView order sets the on-screen order: mute mic, auto-connect audio, open camera.
        layout.addView(settingBox(activity, R.string.setting_mute_mic, FeatureKeysHolder.getMuteMicKey()) {
            MeetingSettings.setMuteMicOnJoin(it)
        })
        layout.addView(settingBox(activity, R.string.setting_auto_connect_audio, FeatureKeysHolder.getAutoConnectKey()) {
            MeetingSettings.setAutoConnectVoip(it)
        })
        // The stored value is "open camera"; the SDK takes "video off", hence the negation.
        layout.addView(settingBox(activity, R.string.setting_open_camera, FeatureKeysHolder.getOpenCameraKey()) {
            MeetingSettings.setVideoOffOnJoin(!it)
        })

        AlertDialog.Builder(activity).apply {
            setTitle(R.string.setting_dialog_title)
            setView(layout)
            // Done needs no action, since each box has already saved every change.
            setPositiveButton(R.string.setting_dialog_done, null)
        }.show()
    }

    /**
     * 一项入会默认设置：未保存时为true，改动即保存并交给SDK
     */
    private fun settingBox(activity: Activity, @StringRes text: Int, key: String, apply: (Boolean) -> Unit) =
        CheckBox(activity).apply {
            setText(text)
            // Set before the listener is attached, so filling in the saved value neither saves nor
            // applies anything.
            isChecked = SpUtils.getInstance().getBoolean(key, true)
            setOnCheckedChangeListener { _, checked ->
                apply(checked)
                // The value is applied to the SDK before it is saved. Both happen on every change,
                // so closing the dialog in any way keeps what was ticked.
                SpUtils.getInstance().put(key, checked, false)
            }
        }
}
