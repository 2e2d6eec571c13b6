/*
 * Opens a URL in an AgentWeb view. launch puts the URL into an intent extra and starts this
 * activity in a new task. onCreate reads that extra back and loads it into the layout_web
 * container.
 */
package com.hikvision.cloudConference.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.hikvision.cloudConference.R
import com.just.agentweb.AgentWeb

class WebViewActivity : AppCompatActivity() {

    companion object Launcher {
        /**
         * This one key is used both to write the extra in launch and to read it in setupAgentWeb,
         * so the two always match.
         */
        private var urlExtraKey = "_intent_url_key"

        fun launch(context: Context?, url: String) {
            // A null context starts nothing and reports nothing.
            if (context != null) {
                val intent = Intent(context, WebViewActivity::class.java)
                // NEW_TASK lets this be started from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(urlExtraKey, url)
                context.startActivity(intent)
            }
        }
    }

    private  var agentWeb: AgentWeb?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setupAgentWeb()
    }

    private fun setupAgentWeb() {
        // This is null if the activity was started without the extra, and it is passed along as
        // is.
        val url = intent?.getStringExtra(urlExtraKey)

        agentWeb =  AgentWeb.a(this)
            .a(findViewById<FrameLayout>(R.id.layout_web), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .a()
            .b()
            .a()
            .a(url)
    }
}
