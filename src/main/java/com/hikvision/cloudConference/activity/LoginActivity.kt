/*
 * Signs the user in through the auth SDK's web flow and trades the returned authorization code for
 * an access token. On creation it shows the privacy dialog unless the agreed flag is stored, and
 * it turns two ranges of the tip text into links to the register and retrieve-password pages. A
 * login click initializes the SDK and starts authorization. authResultListener moves the result to
 * the UI thread and, on result code 0, calls requestAccessToken. When that GET request succeeds,
 * it parses the token, opens SplashActivity with it and closes this screen, while errors leave the
 * user here.
 */
package com.hikvision.cloudConference.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.oblatix.sdk.auth.OblatixAuthSDK
import com.oblatix.sdk.auth.api.EaAuthRequest
import com.oblatix.sdk.auth.api.EaResultListener
import com.google.gson.Gson
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.bean.EZAuthBean
import com.hikvision.cloudConference.constant.AppConfig
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.constant.ParamKeysHolder.PARAMS
import com.hikvision.cloudConference.constant.TagHolder.TAGS
import com.hikvision.cloudConference.utils.HttpUtils
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.view.ClickableLinkSpan
import com.hikvision.mylog.ALog
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import privacy.PrivacyDialog

/**
 * 登录页面
 */
class LoginActivity : AppCompatActivity() {
    private val privacyDialog = PrivacyDialog();
    /**
     * These lazy lookups resolve on first use, which happens in setupViews after setContentView,
     * so they must not be read before the layout is set.
     */
    private val btn_login_immediately by lazy { findViewById<View>(R.id.btn_login_immediately) }
    private val tv_reg_pwd_tips by lazy { findViewById<TextView>(R.id.tv_reg_pwd_tips) }

    private val authResultListener = EaResultListener { authResponse ->
        runOnUiThread {
            // A null response or any non-zero result code counts as failure, and only code 0
            // passes the auth code on.
            if (authResponse != null && authResponse.resultCode == 0) {
                requestAccessToken(authResponse.authCode)
                ToastUtils.getInstance().showShort("授权成功")
            } else {
                ToastUtils.getInstance().showShort("授权失败")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setupViews()
        // The default is false, so the dialog appears whenever the agreed flag has not been
        // stored. PrivacyDialog stores it when the user agrees.
        if (!SpUtils.getInstance().getBoolean(FeatureKeysHolder.FEATURES.privacyAgreedKey, false)) {
            privacyDialog.showPrivacyDialog(this, AuthFlowCallbackImpl())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with OblatixAuthSDK.init, which runs on every login click in startOblatixAuth.
        OblatixAuthSDK.unInit()
    }


    private fun setupViews() {
        btn_login_immediately.setOnClickListener {
            startOblatixAuth()
        }
        val regStr = resources.getString(R.string.goto_oblatix_service_center_register_acc_or_modify_pwd)
        val ssb = SpannableStringBuilder(regStr)
        // The offsets are fixed character indexes into the string resource, with the end excluded:
        // 9 to 13 and 14 to 18 each cover four characters. Editing or translating that string
        // moves the links, and a text shorter than 18 characters makes setSpan throw.
        ssb.setSpan(ClickableLinkSpan(RegisterClickListener), 9, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ClickableLinkSpan(RetrievePasswordClickListener), 14, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_reg_pwd_tips.text = ssb
        // Without LinkMovementMethod the clickable spans receive no taps.
        tv_reg_pwd_tips.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun startOblatixAuth() {
        OblatixAuthSDK.init(applicationContext)
        val authRequest = EaAuthRequest.Builder()
            .setAppkey(AppConfig.appKey)
            .setAuthUrl(AppConfig.openApiBase)
            .setRedirectUrl("default")
            .build()
        // Web-only mode is set before authorization starts, so this request uses it.
        OblatixAuthSDK.setOnlyUseWebAuth(true)
        OblatixAuthSDK.getInstance().startAuthByYingShiAccount(authRequest, authResultListener)
    }

    private fun requestAccessToken(authCode: String) {
        val params = RequestParams(AppConfig.tokenUrl)
        // These are the parameters for the OAuth authorization-code grant, and the redirect value
        // matches the one sent in startOblatixAuth.
        params.addParameter(PARAMS.grantTypeKey, "authorization_code")
        params.addParameter(PARAMS.appKey, AppConfig.appKey)
        params.addParameter(PARAMS.appSecret, AppConfig.appSecret)
        params.addParameter(PARAMS.authCodeKey, authCode)
        params.addParameter(PARAMS.userInfoKey, "{\"user\":\"userInfo\"}")
        params.addParameter(PARAMS.redirectUriKey, "default")
        ALog.log(TAGS.logTag,"AuthCode received")
        HttpUtils.get(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                val ezAuthBean = Gson().fromJson(result, EZAuthBean::class.java)
                ALog.log(TAGS.logTag,"response received")
                // A missing access_token is passed on as an empty string.
                SplashActivity.startSplash(baseContext,true,ezAuthBean.access_token?:"")
                // Closed only on success; after an error the user stays here to log in again.
                finish()
            }

            // Failures are only logged and shown as the common error toast.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ALog.log(TAGS.logTag,"error is $ex")
                ToastUtils.getInstance().showShort(R.string.common_error_msg)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            // Runs after either success or error, and it only logs.
            override fun onFinished() {
                ALog.log(TAGS.logTag,"oauth/token/v2 is finish")
            }
        })
    }
}
