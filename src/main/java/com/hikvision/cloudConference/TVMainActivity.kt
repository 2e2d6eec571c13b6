/*
 * Hosts the TV meeting home screen. It reads login credentials from the launching Intent, sets up
 * navigation with three side-menu buttons that are highlighted for the current destination, and
 * then initializes the ZHUMU SDK from a posted callback. On success it calls zmlogin with the
 * stored credentials and applies meeting settings. On failure it shows a network toast and logs
 * out. Taps outside the main panel simulate Back, and ErrorCodeBean events can switch navigation
 * to an error page.
 */
package com.hikvision.cloudConference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.hikvision.cloudConference.bean.ErrorCodeBean
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.AppConfig
import com.hikvision.cloudConference.constant.AppConstants
import com.hikvision.cloudConference.utils.AccountUtils
import com.hikvision.cloudConference.utils.DialogUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.utils.ViewClickUtils
import com.hikvision.cloudConference.view.ActionButtonView
import com.hikvision.mylog.ALog
import com.suirui.zhumu.ZHUMUSdk
import com.suirui.zhumu.ZHUMUSdkAuthenticationListener
import com.suirui.zhumu.ZHUMUSdkInitializeListener
import io.reactivex.functions.Consumer
import meetings.CurrentUser
import rxbus.SubscriptionManager

class TVMainActivity : AppCompatActivity(), ZHUMUSdkAuthenticationListener,
    ZHUMUSdkInitializeListener {
    /**
     * Stays null if initViews finds no nav host, and then every navigate call here does nothing.
     */
    var navController: NavController? = null

    // 我的会议按钮
    var myMeetingButton: ActionButtonView? = null

    // 发起会议按钮
    var startMeetingButton: ActionButtonView? = null

    // 加入会议按钮
    var joinMeetingButton: ActionButtonView? = null

    /**
     * Each lookup runs on first read, which must come after setContentView in onCreate.
     */
    private val root by lazy { findViewById<View>(R.id.root) }
    private val main_view by lazy { findViewById<View>(R.id.main_view) }
    private val user_info by lazy { findViewById<TextView>(R.id.user_info) }
    private val tv_setting by lazy { findViewById<TextView>(R.id.tv_setting) }
    private val tv_exit by lazy { findViewById<TextView>(R.id.tv_exit) }
    private val start_meeting by lazy { findViewById<ActionButtonView>(R.id.start_meeting) }
    private val my_meeting by lazy { findViewById<ActionButtonView>(R.id.my_meeting) }
    private val join_meeting by lazy { findViewById<ActionButtonView>(R.id.join_meeting) }

    // 当前选中的目标页面Id

    private var selectedDestination = 0

    // 用户登录名
    var userName = ""

    // 用户登录密码
    var password = ""

    companion object {
        /**
         * 跳转到会议主页
         */
        fun start(context: Context?, name: String, pwd: String) {
            // A null context drops the request silently. FLAG_ACTIVITY_NEW_TASK allows starting
            // this screen from a context that is not an Activity.
            if (context != null) {
                val intent = Intent(context, TVMainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(AppConfig.userNameKey, name)
                intent.putExtra(AppConfig.userPasswordKey, pwd)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tv)
        // Extras must be read before initSdk, because the login passes userName and password to
        // zmlogin.
        readIntentExtras()
        initViews()
        // post defers SDK setup until after onCreate returns. The posted block already runs on the
        // UI thread, so runOnUiThread calls initSdk directly.
        window.decorView.post { runOnUiThread { initSdk() } }

        root.setOnClickListener {
            pressBackKey()
        }
        // A clickable main panel consumes taps inside it, so they never reach root's Back handler.
        main_view.setOnClickListener(EmptyClickListener)
        // Every ErrorCodeBean is delivered here, but only the network error code navigates.
        SubscriptionManager.getInstance().subscribe(ErrorCodeBean::class.java, Consumer<ErrorCodeBean> {
            navigateToErrorPage(it)
        })
    }

    private fun pressBackKey(){  //模拟按下返回键
        try {
            val runtime = Runtime.getRuntime()
            // KEYCODE_BACK is 4, so this starts the shell command "input keyevent 4" in a separate
            // process. The process is not waited on, and if it fails to start, the error is only
            // printed.
            runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun readIntentExtras() {
        // Missing extras become empty strings, which zmlogin later receives unchanged.
        userName = intent.getStringExtra(AppConfig.userNameKey) ?: ""
        password = intent.getStringExtra(AppConfig.userPasswordKey) ?: ""
    }

    private fun initViews() {
        // This is null when no fragment has this id, and then the whole block is skipped: no menu,
        // highlighting, user name, or setting and exit handlers. A fragment of another type makes
        // the cast throw.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment?
        if (navHostFragment != null) {
            navController = navHostFragment.navController
            // The listener is added after this call. NavController calls a newly added listener
            // with the current destination, and that call sets the first highlight.
            navController?.navigate(R.id.myMeetingTV)
            // 设置侧边栏按钮的点击事件
            setupNavigationMenu()

            // 在切换目标页面的时候设置按钮高亮
            navController?.addOnDestinationChangedListener { _, destination, _ ->
                if (selectedDestination != destination.id) {
                    // Example: going from myMeetingTV to joinMeetingTV highlights join, resets my
                    // and stores joinMeetingTV. On the first call selectedDestination is 0, which
                    // matches no item. Going to errorFragmentTV resets the old button and
                    // highlights none.
                    updateMenuHighlight(destination.id, true)
                    updateMenuHighlight(selectedDestination, false)
                    selectedDestination = destination.id
                }
            }

            //设置显示用户名
            user_info.text = CurrentUser.getInstance().getUserName()
            ViewClickUtils.setOnClick(tv_setting) {
                DialogUtils.showSettingDialog(this)
            }
            // Focus, not clicks, drives the color, so D-pad movement shows which text item is
            // selected.
            tv_setting.setOnFocusChangeListener { v, hasFocus ->
                updateTextColor(v as TextView,hasFocus)
            }
            tv_exit.setOnFocusChangeListener { v, hasFocus ->
                updateTextColor(v as TextView,hasFocus)
            }
            ViewClickUtils.setOnClick(tv_exit) {
                // Logout runs only after the user confirms the dialog.
                DialogUtils.showConfirm(this, R.string.user_logout_exit) {
                    AccountUtils.logout(this)
                }
            }
        }
    }

    /**
     * 更新侧边栏菜单项高亮显示
     */
    private fun updateMenuHighlight(menuId: Int, selected: Boolean) {
        // Any other id, such as 0 or the error page, changes nothing.
        when (menuId) {
            R.id.startMeetingTV -> {    // 高亮显示发起会议按钮
                if (selected) {
                    start_meeting.setButtonColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.main_color
                        )
                    )
                } else {
                    start_meeting.setButtonColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.menu_default_color
                        )
                    )
                }
            }
            R.id.myMeetingTV -> {       // 高亮显示我的会议按钮
                if (selected) {
                    my_meeting.setButtonColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.main_color
                        )
                    )
                } else {
                    my_meeting.setButtonColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.menu_default_color
                        )
                    )
                }
            }
            R.id.joinMeetingTV -> {     // 高亮显示加入会议按钮
                if (selected) {
                    join_meeting.setButtonColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.main_color
                        )
                    )
                } else {
                    join_meeting.setButtonColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.menu_default_color
                        )
                    )
                }
            }
        }
    }

    /**
     * 更新文字颜色
     */
    private fun updateTextColor(view: TextView, hasFocus: Boolean) {
        if (hasFocus) {
            view.setTextColor(ContextCompat.getColor(applicationContext, R.color.zm_red))
        } else {
            view.setTextColor(ContextCompat.getColor(applicationContext, R.color.index_setting_color))
        }
    }

    private fun setupNavigationMenu() {
        // These are the same views as the lazy properties. A missing id leaves the field null and
        // that button without a handler.
        joinMeetingButton = findViewById(R.id.join_meeting)
        startMeetingButton = findViewById(R.id.start_meeting)
        myMeetingButton = findViewById(R.id.my_meeting)

        joinMeetingButton?.let { ViewClickUtils.setOnClick(it) { navigateTo(R.id.joinMeetingTV) } }
        startMeetingButton?.let { ViewClickUtils.setOnClick(it) { navigateTo(R.id.startMeetingTV) } }
        myMeetingButton?.let { ViewClickUtils.setOnClick(it) { navigateTo(R.id.myMeetingTV) } }
    }


    private fun navigateTo(resId: Int) {
        navController?.navigate(resId)
    }

    /**
     * The result arrives in onZHUMUSdkInitializeResult. If the SDK is already initialized, no init
     * request is made and that callback is called at once with success, so the login still runs.
     */
    private fun initSdk() {
        val instance = ZHUMUSdk.getInstance()
        if (instance.isInitialized) {
            ALog.i("ZMSDK is init")
            onZHUMUSdkInitializeResult(0, 0)
        } else {
            ALog.i("ZMSDK not init")
            // This activity is passed as the init listener, and the outcome arrives asynchronously
            // in onZHUMUSdkInitializeResult.
            instance.initSDK(
                App.getApplication(),
                ApiUrlsHolder.appKey,
                ApiUrlsHolder.appSecret,
                ApiUrlsHolder.openApiBase,
                this
            )
        }
    }

    override fun onZHUMUSdkInitializeResult(errorCode: Int, internalErrorCode: Int) {
        ALog.i("onZHUMUSdkInitializeResult,errorCode = $errorCode, internalErrorCode = $internalErrorCode")
        // A result that arrives while the activity is finishing is ignored, so no toast, logout or
        // login happens.
        if (isFinishing) {
            return
        }
        if (errorCode != 0) {
            ALog.i("init zhumu sdk error")
            ToastUtils.getInstance().showShort(R.string.net_error)
            // Any non-zero errorCode is handled as a network failure.
            AccountUtils.logout(this)
        } else {
            val zmSdk: ZHUMUSdk = ZHUMUSdk.getInstance()
            zmSdk.setDomain(ApiUrlsHolder.openApiBase)
            // The listener is registered before zmlogin so that the login result can reach
            // onZhuMuSDKLoginResult.
            zmSdk.addZhuMuAuthenticationListener(this)
            val result = zmSdk.zmlogin(userName, password)
            //设置app的一些默认值
            val meetingSettingsHelper = zmSdk.getMeetingSettingsHelper()
            // Settings are applied as soon as zmlogin returns, without waiting for the login
            // result callback, and the returned result is only logged.
            AccountUtils.applySettings(this, meetingSettingsHelper)
            //这是认证 返回
            ALog.i("user login the result :$result")
        }
    }

    /**
     * Login and logout codes are only logged, so a failed login leaves the screen unchanged.
     */
    override fun onZhuMuSDKLoginResult(code: Long) {
        ALog.i("onZhuMuSDKLoginResult the code :$code")
    }

    override fun onZhuMuSDKLogoutResult(code: Long) {
        ALog.i("onZhuMuSDKLogoutResult the code :$code")
    }

    /**
     * 跳转到故障Page
     */
    private fun navigateToErrorPage(it: ErrorCodeBean) {
        // Any other code is ignored.
        if (it.code == AppConstants.getNetworkErrorCode()) {
            //跳转入故障页
            navController?.navigate(R.id.errorFragmentTV)
        }
    }
}
