/*
 * Sends meeting requests to the server as HTTP POSTs through HttpUtils, parses the JSON replies
 * with Gson and reports to the attached presenter. Every request first gets the common app
 * parameters, then its own fields keyed by ParamKeysHolder. Creating is done in two steps: the
 * create reply is sent back to the update URL, and only when that update succeeds does the
 * presenter get onMeetingLoaded. Every success handler except the list error path first checks the
 * presenter and cancelled fields, so attachPresenter must run before replies can be delivered, and
 * cancelRequest silences later replies.
 */
package com.hikvision.cloudConference.model

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.hikvision.cloudConference.adapter.RequestCallback
import com.hikvision.cloudConference.bean.DelBean
import com.hikvision.cloudConference.bean.UpdateMeetingBean
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.bean.ZMMeetingList
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.AppConstants
import com.hikvision.cloudConference.constant.ParamKeysHolder
import com.hikvision.cloudConference.constant.StatusHolder
import com.hikvision.cloudConference.utils.HttpUtils
import com.hikvision.mylog.ALog
import io.reactivex.disposables.CompositeDisposable
import meetings.CurrentUser
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import conference.view.MeetingView as IMeetingPresenter

/**
 *  会议 model 实现类
 */
class MeetingModelImpl : MeetingModel<IMeetingPresenter> {

    /**
     * Receives every result; while it is null, success replies are logged and dropped.
     */
    private var presenter: IMeetingPresenter? = null

    private var disposables: CompositeDisposable? = null

    /**
     * Only cancelRequest sets this and nothing here resets it, so after a cancel every later
     * success reply on this instance is dropped, including replies to requests already in flight.
     */
    private var cancelled: Boolean = false

    override fun attachPresenter(presenter: IMeetingPresenter) {
        this.presenter = presenter
    }

    /**
     * Requests already posted through HttpUtils keep running; their success handlers see the flag
     * and return before parsing.
     */
    override fun cancelRequest() {
        ALog.i("model cancel")
        cancelled = true
        disposables?.clear()
    }

    /**
     * 创建即时会议
     */
    override fun createMeeting(
        topic: String,
        type: String,
        startTime: String,
        duration: String,
        isVideo: Boolean
    ) {
        val requestParams = RequestParams(ApiUrlsHolder.API_URLS.createUrl())
        applyCommonParams(requestParams)
        requestParams.addParameter(ParamKeysHolder.PARAMS.userIdKey(), "" + CurrentUser.getInstance().getZcode())
        requestParams.addParameter(ParamKeysHolder.PARAMS.topicKey(), topic)
        requestParams.addParameter(ParamKeysHolder.PARAMS.typeKey(), type)
        // startTime and duration go together: with an empty startTime neither is sent, so a
        // startTime of "" with a duration of "30" sends no time fields.
        if (!TextUtils.isEmpty(startTime)) {
            requestParams.addParameter(ParamKeysHolder.PARAMS.startTimeKey(), startTime)
            requestParams.addParameter(ParamKeysHolder.PARAMS.durationKey(), duration)
        }
        // With isVideo false both video keys are sent as "true"; with isVideo true they are left
        // out of this request.
        if (!isVideo) {
            requestParams.addParameter(ParamKeysHolder.PARAMS.hostVideoKey(), "true")
            requestParams.addParameter(ParamKeysHolder.PARAMS.participantsVideoKey(), "true")
        }
        HttpUtils.post(requestParams, object : RequestCallback<String>() {
            override fun onSuccess(o: String?) {
                handleCreateResponse(o as String)
            }

            private fun handleCreateResponse(result: String) {
                if (isDetachedOrCancelled()) {
                    ALog.e("create meeting is success but presenter is null")
                    return
                }
                // Gson returns null for an empty body, which falls through to the "json is error"
                // branch below.
                val meeting = Gson().fromJson<ZMMeeting>(result, ZMMeeting::class.java)
                if (null != meeting) {
                    // The create reply is judged against successCode, while the follow-up update
                    // reply is judged against okCode.
                    if (meeting.code == StatusHolder.STATUS.successCode()) {
                        // 创建成功后再更新会议
                        updateMeetingDetails(meeting) { status ->
                            if (status == StatusHolder.STATUS.okCode()) {
                                // The presenter gets the ZMMeeting from the create reply; the
                                // update reply only decides between success and failure.
                                presenter?.onMeetingLoaded(meeting)
                            } else {
                                presenter?.onResult(
                                    AppConstants.ERRORS.jsonError(),
                                    meeting.msg ?: ""
                                )
                            }
                        }
                    } else {
                        presenter?.onResult(AppConstants.ERRORS.jsonError(), meeting.msg ?: "")
                    }
                } else {
                    presenter?.onResult(
                        AppConstants.ERRORS.jsonError(),
                        "create meeting json is error"
                    )
                }
            }
        })
    }

    /**
     * Re-sends an existing meeting's fields to the update URL and calls back with okCode on
     * success or failCode otherwise. The callback is never invoked if the model is detached or
     * cancelled, or if the body parses to null, so the caller then hears nothing.
     */
    fun updateMeetingDetails(
        meeting: ZMMeeting,
        callback: (Int) -> Unit
    ) {
        val requestParams = RequestParams(ApiUrlsHolder.API_URLS.updateUrl())
        applyCommonParams(requestParams)
        requestParams.addParameter(ParamKeysHolder.PARAMS.meetingIdKey(), meeting.id)
        requestParams.addParameter(ParamKeysHolder.PARAMS.userIdKey(), CurrentUser.getInstance().getZcode())
        requestParams.addParameter(ParamKeysHolder.PARAMS.topicKey(), meeting.topic)
        // Joining with an empty string turns numbers and booleans into text; a null field would be
        // sent as the text null.
        requestParams.addParameter(ParamKeysHolder.PARAMS.typeKey(), "" + meeting.type)
        requestParams.addParameter(ParamKeysHolder.PARAMS.hostVideoKey(), "" + meeting.option_host_video)
        requestParams.addParameter(ParamKeysHolder.PARAMS.participantsVideoKey(), "" + meeting.option_participants_video)
        // Uses the same rule as createMeeting: start_time and duration are sent only when
        // start_time is non-empty.
        if (!TextUtils.isEmpty(meeting.start_time)) {
            requestParams.addParameter(ParamKeysHolder.PARAMS.startTimeKey(), meeting.start_time)
            requestParams.addParameter(ParamKeysHolder.PARAMS.durationKey(), "" + meeting.duration)
        }
        HttpUtils.post(requestParams, object : RequestCallback<String>() {
            override fun onSuccess(o: String?) {
                val result = o as String
                handleUpdateDetailsResponse(result)
            }

            private fun handleUpdateDetailsResponse(result: String) {
                if (isDetachedOrCancelled()) {
                    ALog.e("create meeting is success but presenter is null")
                    return
                }
                val meeting = Gson().fromJson<UpdateMeetingBean>(
                    result,
                    UpdateMeetingBean::class.java
                )
                if (null != meeting) {
                    if (meeting.code == StatusHolder.STATUS.okCode()) {
                        // The code passed on here equals okCode, which is what the caller in
                        // createMeeting compares against.
                        callback.invoke(meeting.code!!)
                    } else {
                        callback.invoke(StatusHolder.STATUS.failCode())
                    }
                }
            }
        })

    }

    /**
     * 更新会议
     */
    override fun updateMeeting(
        meetingId: String,
        topic: String,
        type: String,
        startTime: String,
        duration: String,
        isVideo: Boolean
    ) {
        val requestParams = RequestParams(ApiUrlsHolder.API_URLS.updateUrl())
        applyCommonParams(requestParams)
        requestParams.addParameter(ParamKeysHolder.PARAMS.meetingIdKey(), meetingId)
        requestParams.addParameter(ParamKeysHolder.PARAMS.userIdKey(), CurrentUser.getInstance().getZcode())
        requestParams.addParameter(ParamKeysHolder.PARAMS.topicKey(), topic)
        requestParams.addParameter(ParamKeysHolder.PARAMS.typeKey(), type)
        // Unlike createMeeting, both video keys are always sent, as the negation of isVideo: true
        // gives "false" and "false", false gives "true" and "true".
        requestParams.addParameter(ParamKeysHolder.PARAMS.hostVideoKey(), "" + !isVideo)
        requestParams.addParameter(ParamKeysHolder.PARAMS.participantsVideoKey(), "" + !isVideo)
        if (!TextUtils.isEmpty(startTime)) {
            requestParams.addParameter(ParamKeysHolder.PARAMS.startTimeKey(), startTime)
            requestParams.addParameter(ParamKeysHolder.PARAMS.durationKey(), duration)
        }
        HttpUtils.post(requestParams, object : RequestCallback<String>() {
            override fun onSuccess(o: String?) {
                val result = o as String
                handleUpdateResponse(result)
            }

            private fun handleUpdateResponse(result: String) {
                if (isDetachedOrCancelled()) {
                    ALog.e("create meeting is success but presenter is null")
                    return
                }
                val meeting = Gson().fromJson<UpdateMeetingBean>(
                    result,
                    UpdateMeetingBean::class.java
                )
                // On success the presenter gets onMeetingUpdated(true). A non-ok code gives
                // onResult with the server message, then onMeetingUpdated(false).
                if (null != meeting) {
                    if (meeting.code == StatusHolder.STATUS.okCode()) {
                        presenter?.onMeetingUpdated(meeting, true)
                    } else {
                        presenter?.onResult(
                            AppConstants.ERRORS.jsonError(),
                            meeting.msg ?: ""
                        )
                        presenter?.onMeetingUpdated(meeting, false)
                    }
                } else {
                    // When the body is empty, the presenter gets a null bean with false, and only
                    // then the error result, the reverse of the order in the non-ok branch.
                    presenter?.onMeetingUpdated(meeting, false)
                    presenter?.onResult(
                        AppConstants.ERRORS.jsonError(),
                        "create meeting json is error"
                    )
                }
            }
        })
    }

    /**
     * 删除会议
     */
    override fun deleteMeeting(meetingId: String) {
        val requestParams = RequestParams(ApiUrlsHolder.API_URLS.deleteUrl())
        applyCommonParams(requestParams)
        requestParams.addParameter(ParamKeysHolder.PARAMS.userIdKey(), CurrentUser.getInstance().getZcode())
        requestParams.addParameter(ParamKeysHolder.PARAMS.meetingIdKey(), meetingId)
        HttpUtils.post(requestParams, object : RequestCallback<String>() {
            override fun onSuccess(o: String?) {
                val result = o as String
                handleDeleteResponse(result)
            }

            private fun handleDeleteResponse(result: String) {
                if (isDetachedOrCancelled()) {
                    ALog.e("create meeting is success but presenter is null")
                    return
                }
                val delBean = Gson().fromJson<DelBean>(result, DelBean::class.java)
                if (null != delBean) {
                    // A missing code counts the same as a code other than failCode.
                    if (delBean.code == null || delBean.code != StatusHolder.STATUS.failCode()) {
                        // The id passed on comes from the reply, not from the meetingId argument,
                        // and is empty if the reply has none.
                        presenter?.onMeetingDeleted(delBean.id ?: "")
                    } else {
                        presenter?.onResult(
                            AppConstants.ERRORS.jsonError(),
                            delBean.msg ?: ""
                        )
                    }
                } else {
                    presenter?.onResult(
                        AppConstants.ERRORS.jsonError(),
                        "create meeting json is error"
                    )
                }
            }
        })
    }

    /**
     * 获取用户会议列表
     */
    override fun requestMeetingList() {
        val requestParams = RequestParams(ApiUrlsHolder.API_URLS.listUrl())
        applyCommonParams(requestParams)
        requestParams.addParameter(ParamKeysHolder.PARAMS.userIdKey(), "" + CurrentUser.getInstance().getZcode())
        // Asks for a page size of 100 and never requests a further page, so only the first page is
        // loaded.
        requestParams.addParameter(ParamKeysHolder.PARAMS.pageSizeKey(), "100")
        // Uses CommonCallback directly so it handles its own errors, reporting the network error; the
        // other requests leave errors to RequestCallback.
        HttpUtils.post(requestParams, object : Callback.CommonCallback<String> {
            override fun onSuccess(o: String?) {
                val result = o as String
                handleListResponse(result)
            }

            private fun handleListResponse(result: String) {
                if (isDetachedOrCancelled()) {
                    ALog.e("request meeting list is success but presenter is null")
                    return
                }
                val meetingList = Gson().fromJson<ZMMeetingList>(
                    result,
                    ZMMeetingList::class.java
                )
                if (null != meetingList) {
                    presenter?.onMeetingListLoaded(meetingList)
                } else {
                    presenter?.onResult(
                        AppConstants.ERRORS.jsonError(),
                        "request meeting list json is error"
                    )
                }
            }

            // This path skips the detached-or-cancelled check, so a network failure is still
            // reported to a presenter after cancelRequest.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                presenter?.onResult(AppConstants.ERRORS.getNetworkErrorCode(), "request meeting list is error")
                ALog.e("request meeting list is error the throwable :" + Log.getStackTraceString(ex))
            }

            // A cancelled list request is only logged; the presenter is not told.
            override fun onCancelled(cex: Callback.CancelledException) {
                ALog.d("request meeting list is cancelled because :" + cex.message)
            }

            override fun onFinished() {
                ALog.i("request meeting list is finish")
            }
        })
    }

    /**
     * Adds the app key and app secret parameters that every request here carries; a null params
     * object is ignored.
     */
    private fun applyCommonParams(requestParams: RequestParams?) {
        if (null != requestParams) {
            requestParams.addParameter(ParamKeysHolder.PARAMS.appKey, ApiUrlsHolder.API_URLS.appKey)
            requestParams.addParameter(ParamKeysHolder.PARAMS.appSecret, ApiUrlsHolder.appSecret)
        }
    }

    /**
     * True when no presenter is attached or cancelRequest has run; each success handler checks it
     * before parsing, so late replies never reach the presenter.
     */
    private fun isDetachedOrCancelled(): Boolean {
        return null == presenter || cancelled
    }
}
