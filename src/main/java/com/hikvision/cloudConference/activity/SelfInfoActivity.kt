/*
 * Lets the signed-in user view and rename their display name, set three defaults for joining
 * meetings, log out and open two bundled HTML documents. The switches start from values stored
 * through SpUtils, with true as the default when nothing has been saved. Each toggle updates
 * MeetingSettings and writes the new value back under the same key. Renaming runs through a
 * MaterialDialog: the confirmed input updates the on-screen name and CurrentUser, and uploadRename
 * then posts the change to the server.
 */
package com.hikvision.cloudConference.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.adapter.RequestCallback
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.constant.MeetingSettings
import com.hikvision.cloudConference.constant.ParamKeysHolder
import com.hikvision.cloudConference.utils.AccountUtils
import com.hikvision.cloudConference.utils.HttpUtils
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.view.MyToolbar
import com.hikvision.cloudConference.view.TextSwitchButtonView
import com.hikvision.mylog.ALog
import meetings.CurrentUser
import org.xutils.http.RequestParams

class SelfInfoActivity : AppCompatActivity() {
    var micMuteSwitch: TextSwitchButtonView?=null
    var autoConnectAudioSwitch: TextSwitchButtonView?=null
    var openCameraSwitch: TextSwitchButtonView?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_info_layout)
        initView()
    }

    private fun initView() {
        initToolbar()
        val logoutButton = findViewById<Button>(R.id.logout)
        val userName = findViewById<TextView>(R.id.user_name)

        // The name shown comes from CurrentUser when the screen is created, and afterwards only
        // the rename dialog changes it.
        userName.text = CurrentUser.getInstance().getUserName()
        findViewById<ConstraintLayout>(R.id.self_info_bar).setOnClickListener(
            RenameClickListener(userName)
        )
        logoutButton.setOnClickListener{
            AccountUtils.logout(this)
        }
        micMuteSwitch = findViewById<TextSwitchButtonView?>(R.id.default_mic_mute)
        autoConnectAudioSwitch = findViewById<TextSwitchButtonView?>(R.id.auto_connect_audio)
        openCameraSwitch = findViewById<TextSwitchButtonView?>(R.id.default_open_camera)
        // Only the saved preference is shown here; MeetingSettings is updated only when a switch
        // is toggled, not when the screen opens.
        micMuteSwitch?.setCheck(SpUtils.getInstance().getBoolean(FeatureKeysHolder.getMuteMicKey(),true))
        autoConnectAudioSwitch?.setCheck(SpUtils.getInstance().getBoolean(FeatureKeysHolder.getAutoConnectKey(),true))
        openCameraSwitch?.setCheck(SpUtils.getInstance().getBoolean(FeatureKeysHolder.getOpenCameraKey(),true))

        micMuteSwitch?.setCheckListener {
            MeetingSettings.setMuteMicOnJoin(it)
            SpUtils.getInstance().put(FeatureKeysHolder.getMuteMicKey(),it,false)
        }
        autoConnectAudioSwitch?.setCheckListener {
            MeetingSettings.setAutoConnectVoip(it)
            SpUtils.getInstance().put(FeatureKeysHolder.getAutoConnectKey(),it,false)
        }
        openCameraSwitch?.setCheckListener {
            // The switch means camera on, while MeetingSettings takes video off on join, so the
            // value is inverted: checked true sends false.
            MeetingSettings.setVideoOffOnJoin(!it)
            SpUtils.getInstance().put(FeatureKeysHolder.getOpenCameraKey(),it,false)
        }

        findViewById<TextView>(R.id.btn_privacy_policy).setOnClickListener {
            WebViewActivity.launch(
                App.getApplication(),
                "file:///android_asset/海康云会议隐私政策.html",
            )
        }
        findViewById<TextView>(R.id.btn_service_agreement).setOnClickListener {
            WebViewActivity.launch(
                App.getApplication(),
                "file:///android_asset/海康云会议服务协议.html",
            )
        }
    }

    private fun initToolbar() {
        val myToolbar = findViewById<MyToolbar>(R.id.meeting_toolbar)

        val back = myToolbar?.getBack()
        back?.setOnClickListener {
            finish()
        }
    }

    /** 弹出输入框重命名  */
    private inner class RenameClickListener(val userNameView: TextView) : View.OnClickListener {
        override fun onClick(v: View) {
            MaterialDialog(this@SelfInfoActivity).show {
                // The lambda runs when the user confirms with the positive button, with the
                // current name prefilled. The local name and CurrentUser change before the request
                // is sent, and they stay changed whatever the server replies.
                input(prefill = userNameView.text) { _, input ->
                    userNameView.text = input
                    CurrentUser.getInstance().setUserName(input.toString())
                    uploadRename(input.toString())
                }
                title(R.string.rename_title)
                positiveButton(R.string.rename_submit)
                negativeButton(R.string.rename_cancel)
            }
        }
    }

    private fun uploadRename(nameToModify: String) {
        val renameUrl: String? = ApiUrlsHolder.getRenameUrl()
        val params = RequestParams(renameUrl)
        addCommonParams(params)
        // The user id is taken from CurrentUser's zcode and turned into a string by concatenation.
        params.addParameter(ParamKeysHolder.userIdKey(), "" + CurrentUser.getInstance().getZcode())
        params.addParameter(ParamKeysHolder.getNameKey(), nameToModify)
        HttpUtils.post(params, RenameCallback())
    }

    /**
     * Only logs the outcome; neither success nor failure touches the screen or reverts the local
     * rename.
     */
    private class RenameCallback() : RequestCallback<String>() {
        override fun onSuccess(result: String) {
            ALog.i("rename success")
        }

        override fun onError(ex: Throwable, isOnCallback: Boolean) {
            ex.printStackTrace()
        }
    }

    /**
     * Adds the app key and app secret parameter pair from ApiUrlsHolder to a request; a null
     * params object is ignored.
     */
    private fun addCommonParams(params: RequestParams?) {
        if (params != null) {
            params.addParameter(
                ParamKeysHolder.appKey,
                ApiUrlsHolder.appKey
            )
            params.addParameter(
                ParamKeysHolder.appSecret,
                ApiUrlsHolder.appSecret
            )
        }
    }
}
