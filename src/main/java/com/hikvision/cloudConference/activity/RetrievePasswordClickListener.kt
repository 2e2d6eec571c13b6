/*
 * Opens the account password-retrieval page in WebViewActivity with the application context, as
 * the login screen's second link.
 */
package com.hikvision.cloudConference.activity

import android.view.View
import com.hikvision.cloudConference.App

internal object RetrievePasswordClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val url = "https://i.account.example/user/userAction!goRetrievePass.action"
        WebViewActivity.launch(App.getApplication(), url)
    }
}
