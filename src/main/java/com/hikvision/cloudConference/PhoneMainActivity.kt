/*
 * Screen that hosts the phone navigation graph with a bottom navigation bar and signs the user
 * into ZHUMUSdk. start passes the user name and password as extras. onCreate sets up navigation,
 * reads those extras and then posts SDK setup to the view queue. The setup result always ends in
 * onZHUMUSdkInitializeResult, either from the SDK callback or called directly when the SDK is
 * already set up. On success it sets the domain, registers this screen for login and logout
 * callbacks, logs in and applies meeting settings. On failure it shows a toast and hands off to
 * AccountUtils.
 */
package com.hikvision.cloudConference

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.AppConfig
import com.hikvision.cloudConference.utils.AccountUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.mylog.ALog
import com.suirui.zhumu.ZHUMUSdk
import com.suirui.zhumu.ZHUMUSdkAuthenticationListener
import com.suirui.zhumu.ZHUMUSdkInitializeListener
import conference.view.MeetingView

class PhoneMainActivity : AppCompatActivity(),
    AdapterView.OnItemClickListener, ZHUMUSdkAuthenticationListener,
    ZHUMUSdkInitializeListener {
    companion object {
        /**
         * A null context does nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as
         * the application, start this screen.
         */
        fun start(context: Context?, name: String, pwd: String) {
            if (context != null) {
                val intent = Intent(context, PhoneMainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(AppConfig.userNameKey, name)
                intent.putExtra(AppConfig.userPasswordKey, pwd)
                context.startActivity(intent)
            }
        }
    }

    var bottomNavigationView: BottomNavigationView? = null
    var navigationHelper: MeetingView? = null
    /**
     * Empty until readIntentExtras runs; a missing extra also leaves an empty string, never null.
     */
    var userName: String = ""
    var password: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_phone)
        initNavController()
        // Runs inside onCreate, before the posted SDK setup, so the login step finds the
        // credentials already filled in.
        readIntentExtras()
        // The posted block runs on the main thread only after onCreate returns, so SDK setup
        // starts once the layout has been attached.
        window.decorView.post {
            runOnUiThread {
                initZhumuSdk()
            }
        }
    }

    private fun initZhumuSdk() {
        val sdk = ZHUMUSdk.getInstance()
        // When already initialized, initSDK is skipped and its success result is handled at once.
        if (sdk.isInitialized) {
            ALog.d("ZMSDK is init")
            // Passing 0 as errorCode sends this into the success branch, exactly as a fresh
            // successful setup would.
            onZHUMUSdkInitializeResult(0, 0)
        } else {
            ALog.d("ZMSDK not init")
            sdk.initSDK(
                App.getApplication(), ApiUrlsHolder.API_URLS.appKey, ApiUrlsHolder.API_URLS.appSecret,
                ApiUrlsHolder.API_URLS.openApiBase, this
            )
        }
    }

    override fun onZHUMUSdkInitializeResult(errorCode: Int, internalErrorCode: Int) {
        ALog.d("onZHUMUSdkInitializeResult,errorCode = $errorCode, internalErrorCode = $internalErrorCode")
        // The callback can arrive after the screen has begun finishing, so toasts and login are
        // skipped then.
        if (isFinishing) {
            return
        }
        if (errorCode != 0) {
            ALog.d("init zhumu sdk error")
            ToastUtils.getInstance().showShort(R.string.net_error)
            AccountUtils.handleInitError(this)
        } else {
            val sdk = ZHUMUSdk.getInstance()
            sdk.setDomain(ApiUrlsHolder.API_URLS.openApiBase)
            // The domain and the listener are set before zmlogin, so the login result can reach
            // onZhuMuSDKLoginResult.
            sdk.addZhuMuAuthenticationListener(this)
            // The return value is only logged, and the meeting settings below are applied without
            // waiting for the login callback.
            val zmlogin = sdk.zmlogin(userName, password)
            AccountUtils.applySettings(this, sdk.meetingSettingsHelper)
            ALog.d("user login the result :" + zmlogin)
        }
    }

    override fun onZhuMuSDKLogoutResult(code: Long) {
        ALog.d("onZhuMuSDKLogoutResult the code :$code")
    }

    override fun onZhuMuSDKLoginResult(code: Long) {
        ALog.d("onZhuMuSDKLoginResult the code :$code")
    }


    private fun readIntentExtras() {
        userName = intent?.getStringExtra(AppConfig.userNameKey) ?: ""
        password = intent?.getStringExtra(AppConfig.userPasswordKey) ?: ""
    }

    private fun initNavController() {
        // A missing host fragment makes this null, which skips all navigation setup, including the
        // bottom bar wiring.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment?
        navHostFragment?.run {
            // Inside run the fragment is the receiver, so navController is the host fragment's own
            // controller.
            val navController = navController
            setupBottomNav(navController)
            navController.addOnDestinationChangedListener { _, destination, _ ->
                try {
                    // Destination ids that are not resource ids throw NotFoundException, so the
                    // catch falls back to the plain number as text.
                    this@PhoneMainActivity.resources.getResourceName(destination.getId())
                } catch (error: Resources.NotFoundException) {
                    destination.getId().toString()
                }
            }
        }



    }

    /**
     *
     * Wires the bottom navigation view to the nav controller.
     * @param navController NavController
     */
    private fun setupBottomNav(
        navController: NavController
    ) {
        //initialize bottomNavigationView
        bottomNavigationView = findViewById(R.id.bottom_nav_view)
        // The listener returns handleNavItemSelected's result, and true marks the tapped item as
        // selected.
        bottomNavigationView?.setOnNavigationItemSelectedListener { item ->
            handleNavItemSelected(
                item,
                navController
            )
        }
    }

    /**
     *
     * Handle the navigation item selected
     * @param item MenuItem
     * @param controller NavController
     * @return Boolean
     */
    private fun handleNavItemSelected(
        item: MenuItem,
        controller: NavController
    ): Boolean {



        ALog.d(item.itemId)
        // Menu item ids are used directly as navigation ids, so each one must match a destination
        // or action in the graph, or navigate throws IllegalArgumentException.
        controller.navigate(item.itemId)
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }
}
