/*
 * Account actions that end a session or prepare a meeting. logout and onLoginFailed both go
 * through startLogin, which makes the login page the only page, and handleInitError simply logs
 * out. applySettings reads the join defaults that DialogUtils saves and hands them to the SDK
 * helper.
 */
package com.hikvision.cloudConference.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.activity.LoginActivity
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.suirui.zhumu.ZHUMUMeetingSettingsHelper
import com.videogo.openapi.EZOpenSDK
import meetings.MeetingStore
import org.xutils.ex.DbException

/**
 * 账号相关：退出登录、登录失败、会议默认设置
 */
object AccountUtils {
    /**
     * 退出登录：删除保存的用户和会议，退出萤石账号，回到登录页。下次启动需重新登录。
     */
    fun logout(context: Context) {
        // A database failure is only printed; logout still clears the meeting store, signs out and
        // opens the login page.
        try {
            App.getDb().delete(ZMBean::class.java)
        } catch (e: DbException) {
            e.printStackTrace()
        }
        // Clears the meeting store as well as the saved user rows deleted above.
        MeetingStore.getInstance().clear()
        EZOpenSDK.getInstance().logout()
        startLogin(context)
    }

    /**
     * 登录失败：回到登录页并关闭当前页面
     */
    fun onLoginFailed(activity: Activity) {
        startLogin(activity)
        activity.finish()
    }

    /**
     * 会议SDK初始化失败：与TV端相同，退出登录
     */
    fun handleInitError(activity: Activity) {
        logout(activity)
    }

    /**
     * 把保存的三项入会默认设置交给会议SDK，未保存时默认为true(同SelfInfoActivity)。
     * 开关保存的是"开启摄像头"，SDK要的是"关闭视频"，所以取反。
     */
    fun applySettings(context: Context, helper: ZHUMUMeetingSettingsHelper?) {
        val sp = SpUtils.getInstance()
        // With a null helper none of the three settings is applied, although the preferences are
        // still read.
        helper?.setMuteMyMicrophoneWhenJoinMeeting(sp.getBoolean(FeatureKeysHolder.getMuteMicKey(), true))
        helper?.setAutoConnectVoIPWhenJoinMeeting(sp.getBoolean(FeatureKeysHolder.getAutoConnectKey(), true))
        helper?.setTurnOffMyVideoWhenJoinMeeting(!sp.getBoolean(FeatureKeysHolder.getOpenCameraKey(), true))
    }

    /**
     * NEW_TASK | CLEAR_TASK：登录页成为唯一页面，返回键不会回到之前的页面
     */
    private fun startLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        // NEW_TASK also lets a context that is not an Activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
