/*
 * Prepares the login page when the app runs as a terminal's system app; the only step is setting a
 * login-page parameter on the account SDK.
 */
package com.hikvision.cloudConference.utils

import com.videogo.openapi.EZOpenSDK

object SystemUtils {
    /**
     * 作为会议终端的系统应用运行时：终端是大屏，登录页总用大屏样式
     */
    fun setupSystemApp() {
        EZOpenSDK.getInstance().setVparamForLoginPage("largeScreen ")
    }
}
