/*
 * Opens the account registration page in WebViewActivity with the application context, as the
 * first link on the login screen.
 */
package com.hikvision.cloudConference.activity

import android.view.View
import com.hikvision.cloudConference.App

internal object RegisterClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val url = "https://m.account.example/passport/register.html"
        WebViewActivity.launch(App.getApplication(), url)
    }
}
