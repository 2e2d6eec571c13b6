/*
 * Decides where the app goes after launch and, for a token launch, signs the user in. It first
 * asks for storage and phone-state permissions and continues the same way whether they are granted
 * or refused. If the launch intent is flagged as loading, it shows a progress layout and posts the
 * access token to the user-info endpoint. It then decrypts the returned password and looks up the
 * user name by email before opening the main screen. Without that flag, it takes the first stored
 * ZMBean from the local database and opens the main screen, or the login screen if there is none.
 * Every failed step ends in AccountUtils.onLoginFailed.
 */
package com.hikvision.cloudConference.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.PhoneMainActivity
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.TVMainActivity
import com.hikvision.cloudConference.adapter.RequestCallback
import com.hikvision.cloudConference.bean.EZBean
import com.hikvision.cloudConference.bean.ZMBean
import com.hikvision.cloudConference.bean.ZMMUser
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.AppConfig
import com.hikvision.cloudConference.constant.ParamKeysHolder
import com.hikvision.cloudConference.constant.TagHolder
import com.hikvision.cloudConference.utils.AccountUtils
import com.hikvision.cloudConference.utils.CryptoUtils
import com.hikvision.cloudConference.utils.DensityUtil
import com.hikvision.cloudConference.utils.HttpUtils
import com.hikvision.cloudConference.utils.PermissionUtils
import com.hikvision.cloudConference.utils.SystemUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.mylog.ALog
import com.videogo.openapi.EZOpenSDK
import org.xutils.ex.DbException
import org.xutils.http.RequestParams
import rxbus.RxBus

class SplashActivity : AppCompatActivity() {

    /**
     * Set only by showLoadingScreen. On the stored-user path both views stay null, so
     * navigateToMain skips hiding them.
     */
    var loadingBar: ProgressBar? = null
    var loadingText: TextView? = null
    var isLoading = false


    companion object {
        val loadingKey = "is_in_loading"
        val accessTokenKey = "accessToken"

        /**
         * The new-task and clear-task flags make this activity the only one in the task. Passing
         * isLoading true sends it down the token login path; false makes it use the stored user.
         */
        fun startSplash(context: Context, isLoading: Boolean, accessToken: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(
                loadingKey,
                isLoading
            )
            intent.putExtra(
                accessTokenKey,
                accessToken
            )
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions =
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        val utils = PermissionUtils.create(*permissions)
        // Both callbacks lead to checkLaunchMode, so refusing a permission never stops startup.
        if (!PermissionUtils.hasPermissions(*permissions)) {
            utils.setCallback(object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    checkLaunchMode()
                }

                override fun onDenied() {
                    checkLaunchMode()
                }
            })
            utils.request()
        } else {
            checkLaunchMode()
        }
    }

    private fun checkLaunchMode() {
        readLaunchIntent()
    }

    private fun readLaunchIntent() {
        // Defaults to false when the extra is absent, for example when opened from the launcher,
        // which leads to checkLocalUser.
        isLoading = intent.getBooleanExtra(loadingKey, false)
        if (isLoading) {
            showLoadingScreen()
        } else {
            checkLocalUser()
        }
    }

    private fun showLoadingScreen() {
        setContentView(R.layout.activity_login_layout)
        loadingBar = findViewById(R.id.loading)
        loadingText = findViewById(R.id.loading_text)
        // A missing extra becomes an empty string, which loginWithAccessToken treats as a failed
        // login.
        val accessToken = intent.getStringExtra(accessTokenKey) ?: ""
        loginWithAccessToken(accessToken)
    }


    /**
     * 用AccessToken登录
     */
    private fun loginWithAccessToken(accessToken: String) {
        if (accessToken.isEmpty()) {
            ALog.log(TagHolder.logTag, "AccessToken is null ......")
            AccountUtils.onLoginFailed(this@SplashActivity)
            return
        }
        ALog.log(TagHolder.logTag, "AccessToken received")
        //使用令牌去请求AccessToken用户
        val callback = object : RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                ALog.log(TagHolder.logTag, "result received")
                if (TextUtils.isEmpty(result)) {
                    ALog.log(TagHolder.logTag, "EZopenSDK user login is error get zm user info is null")
                    AccountUtils.onLoginFailed(this@SplashActivity)
                    return
                }
                val ezBean = Gson().fromJson<EZBean>(result, EZBean::class.java)
                // Uses a prefix match, so any code that begins with AppConfig.successCode counts
                // as success.
                if (ezBean.code?.startsWith(AppConfig.successCode) == true) {
                    val data = ezBean.data
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.token)) {
                            // Decryption runs only for tokens longer than 8 characters. With a
                            // null or 8-character token, the password is passed on exactly as
                            // received. If decryptAes returns null, the password becomes an empty
                            // string, and navigateToMain then rejects it.
                            if ((data.token?.length ?: 0) > 8) {
                                val passwordBytes = CryptoUtils.decryptAes(
                                    data.password?.toByteArray() ?: byteArrayOf(),
                                    CryptoUtils.decodeHex(
                                        data.token ?: ""
                                    ) ?: byteArrayOf(),
                                    "AES/CBC/PKCS5Padding",
                                    AppConfig.keyBytes
                                ) ?: byteArrayOf()
                                data.password = String(passwordBytes)
                                ALog.log(TagHolder.logTag, "create user success")
                            }
                        }
                        // Runs whether or not the password was decrypted.
                        fetchUserInfo(data)
                    } else {
                        AccountUtils.onLoginFailed(this@SplashActivity)
                    }

                } else {
                    AccountUtils.onLoginFailed(this@SplashActivity)
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtils.getInstance().showShort(R.string.common_error_msg)
                AccountUtils.onLoginFailed(this@SplashActivity)
            }
        }
        //构建请求参数
        val params = RequestParams(AppConfig.userInfoUrl)
        // The token is sent as a POST parameter to AppConfig.userInfoUrl.
        params.addParameter(ParamKeysHolder.accessToken, accessToken)
        //请求接口
        HttpUtils.post(params, callback)
    }

    /**
     * 获取用户信息
     */
    private fun fetchUserInfo(zmData: ZMBean) {
        val params = RequestParams(ApiUrlsHolder.userUrl)
        addCommonParams(params)
        // Looks the user up by email with type "3". On success, the returned username replaces
        // zmData.userName.
        params.addParameter(ParamKeysHolder.type, "3")
        params.addParameter(ParamKeysHolder.email, zmData.email)
        HttpUtils.post(params, object : RequestCallback<String>() {
            override fun onSuccess(result: String) {
                if (TextUtils.isEmpty(result)) {
                    ALog.e("change user name error")
                    AccountUtils.onLoginFailed(this@SplashActivity)
                    return
                }
                val zmUser = Gson().fromJson(result, ZMMUser::class.java)
                if (zmUser != null) {
                    // A null parse result or any code other than AppConfig.SUCCESS falls through
                    // to onLoginFailed below.
                    if (zmUser.code == AppConfig.SUCCESS) {
                        zmData.userName = zmUser.username
                        navigateToMain(zmData)
                        return
                    }
                }
                AccountUtils.onLoginFailed(this@SplashActivity)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtils.getInstance().showShort(R.string.common_error_msg)
                AccountUtils.onLoginFailed(this@SplashActivity)
            }
        })
    }


    /**
     * Adds the app key and secret to every API request built here. A null params does nothing.
     */
    private fun addCommonParams(params: RequestParams?) {
        params?.let {
            params.addParameter(ParamKeysHolder.appKey, ApiUrlsHolder.appKey)
            params.addParameter(ParamKeysHolder.appSecret, ApiUrlsHolder.appSecret)
        }
    }

    private fun checkLocalUser() {
        try {
            // The first ZMBean row is treated as the current user. With no row, the EZOpenSDK
            // session is logged out before showing login. A DbException goes to login without that
            // logout.
            val user = App.getDb().findFirst(ZMBean::class.java)
            if (user == null) {
                EZOpenSDK.getInstance().logout()
                goToLogin()
            } else {
                navigateToMain(user)
            }
        } catch (e: DbException) {
            e.printStackTrace()
            goToLogin()
        }
    }

    private fun goToLogin() {
        if ("telephoney" == "systemapp") {
            SystemUtils.setupSystemApp()
        }
        if (DensityUtil.isLargeScreen()) {
            EZOpenSDK.getInstance().setVparamForLoginPage("largeScreen ")
        }
        startActivity(Intent(baseContext, LoginActivity::class.java))
        // Finishing keeps the splash screen off the back stack behind the login screen.
        finish()
    }

    private fun navigateToMain(user: ZMBean) {
        loadingBar?.let {
            loadingBar?.visibility = View.GONE
            loadingText?.visibility = View.GONE
        }
        // Both email and password must be non-empty. The user is posted on RxBus before the main
        // activity starts, using the application context. Large screens get TVMainActivity and
        // everything else gets PhoneMainActivity.
        if (!TextUtils.isEmpty(user.email) && !TextUtils.isEmpty(user.password)) {
            RxBus.getInstance()?.post(user)
            if (DensityUtil.isLargeScreen() || ("telephoney" == "systemapp")) {
                TVMainActivity.start(
                    App.getApplication(),
                    user.email ?: "",
                    user.password ?: ""
                )
            } else {
                PhoneMainActivity.start(
                    App.getApplication(),
                    user.email ?: "",
                    user.password ?: ""
                )
            }
            finish()
        } else {
            ToastUtils.getInstance().showShort(R.string.user_info_error)
            // This branch does not finish the activity itself and leaves the next step to
            // AccountUtils.onLoginFailed.
            AccountUtils.onLoginFailed(this)
            return
        }
    }
}
