/*
 * Shows a non-cancelable consent dialog for the privacy policy and service agreement, whose body
 * is a TextView holding two tappable titles that open bundled HTML pages in WebViewActivity.
 * Tapping agree stores the agreed flag through SpUtils, dismisses the dialog and then calls
 * AgreeCallback. Tapping refuse only shows a toast.
 */
package privacy

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hikvision.cloudConference.App
import com.hikvision.cloudConference.activity.WebViewActivity
import com.hikvision.cloudConference.constant.FeatureKeysHolder
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.utils.DensityUtil
import com.hikvision.cloudConference.view.ClickableLinkSpan
import com.hikvision.component.ui.dialog.BaseCircleDialog
import com.hikvision.component.ui.dialog.DialogParams
import app.theme.ColorPalette

/**
 * Dialog: 隐私政策和服务协议
 */
class PrivacyDialog {
    /**
     * Kept as a field so the positive-button lambda can dismiss the dialog it belongs to; it is
     * assigned before show is called.
     */
    private var dialog: BaseCircleDialog? = null

    fun showPrivacyDialog(activity: FragmentActivity, callback: AgreeCallback) {
        val msg = createPrivacyMessage(activity)
        // Passes 0.5 to the builder's width on tablets and 0.75 on other devices.
        val width = if(DensityUtil.isPad()) 0.5f else 0.75f

        dialog = DialogParams.Builder()
            .title("隐私政策和服务协议")
            .width(width)
            .cancelable(false)
            .customView(msg, null)
            .positive("同意") {
                // The flag is stored before onAgree runs, so the callback already sees consent as
                // given.
                SpUtils.getInstance().put(FeatureKeysHolder.privacyAgreedKey, true, false)
                dialog?.dismiss()
                callback.onAgree()
            }
            .negative("暂不使用", RefuseClickListener)
            .build()
        dialog?.show(activity.supportFragmentManager, "SHOW_AGREEMENT_DIALOG")
    }


    fun interface AgreeCallback {
        fun onAgree()
    }

    /**
     * Holds no state, so a single shared object serves every dialog as the refuse listener.
     */
    private object RefuseClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.getInstance().showShort("需要获得您的同意才能继续使用示例视联")
        }
    }

    private fun createPrivacyMessage(activity: FragmentActivity): TextView {
        val view = TextView(activity)
        view.setPadding(50, 50, 50, 50)

        val privacyLink = SpannableString("《示例视联隐私政策》")
        // Each span covers the whole bracketed title, so a tap anywhere on it reaches the
        // listener.
        privacyLink.setSpan(ClickableLinkSpan(PrivacyLinkListener), 0, privacyLink.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val serviceLink = SpannableString("《示例视联服务协议》")
        serviceLink.setSpan(ClickableLinkSpan(ServiceLinkListener), 0, serviceLink.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        view.setBackgroundColor(ColorPalette.colorLightGray)
        view.append("欢迎您使用示例视联！" + "我们非常重视您的隐私保护和个人信息保护，" +
                "特别提示您阅读并充分理解“隐私政策”和“服务协议”的" + "各项条款。 " +
                "您可以阅读")
        view.append(privacyLink)
        view.append("和")
        view.append(serviceLink)
        view.append("全文了解详细信息。" + "如您同意，请点击“同意”开始接受我们的服务。")
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableLinkSpan
        // titles.
        view.movementMethod = LinkMovementMethod.getInstance()

        return view
    }

    private object PrivacyLinkListener: View.OnClickListener{
        override fun onClick(v: View?) {
            // Uses the application context, so the launch does not depend on the activity that
            // showed the dialog.
            WebViewActivity.launch(App.getApplication(), "file:///android_asset/海康云会议隐私政策.html")
        }
    }

    private object ServiceLinkListener: View.OnClickListener {
        override fun onClick(v: View?) {
            WebViewActivity.launch(App.getApplication(), "file:///android_asset/海康云会议服务协议.html")
        }
    }
}
