package com.hikvision.cloudConference.adapter

import android.util.Log
import com.hikvision.cloudConference.constant.AppConstants
import com.hikvision.mylog.ALog
import conference.view.MeetingPresenter
import org.xutils.common.Callback

/**
 * 该类是网络请求的回调基类
 */
abstract class RequestCallback<T> : Callback.CommonCallback<T> {
    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        // Every failure, whatever its cause, is shown through MeetingPresenter.onResult with the
        // network error code. The stack trace is then logged.
        MeetingPresenter.obtain(null).onResult(AppConstants.getNetworkErrorCode(), "network error")
        ALog.e("request error the throwable : " + Log.getStackTraceString(ex))
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        // Cancellation is only logged; no message is shown.
        ALog.e("request error the throwable : " + cex.message)
    }

    /**
     * Called once a request ends, after any of the other outcomes.
     */
    override fun onFinished() {
        ALog.e("request finish")
    }
}
