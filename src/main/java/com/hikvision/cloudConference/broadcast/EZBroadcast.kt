/*
 * Broadcast receiver that turns an authorisation result into a login. Each broadcast starts the
 * splash screen afresh, and no state is kept between broadcasts.
 */
package com.hikvision.cloudConference.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hikvision.cloudConference.activity.SplashActivity

/**
 * 萤石授权成功广播("com.videogo.action.OAUTH_SUCCESS_ACTION")：和LoginActivity一样，
 * 用广播带来的AccessToken(extra "access_token")进入SplashActivity登录。
 */
class EZBroadcast : BroadcastReceiver() {
    companion object {
        /**
         * Name of the extra the sender puts the token under; if it differs from the sender's name,
         * the token arrives as "".
         */
        const val accessTokenKey = "access_token"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing token is passed on as "", which SplashActivity treats as a failed login.
        val accessToken = intent.getStringExtra(accessTokenKey) ?: ""
        SplashActivity.startSplash(context, true, accessToken)
    }
}
