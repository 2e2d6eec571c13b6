/*
 * Sits between a MeetingView, a MeetingModelImpl and the ZHUMUSdk meeting service, and is shared
 * through the companion's obtain. View actions (login, create, update, delete, list, start, join)
 * are checked against view, model and SDK state, then passed to the model or the SDK. Model
 * results come back through onMeetingLoaded, onMeetingListLoaded, onMeetingUpdated and
 * onMeetingDeleted, which fill MeetingStore and refresh the view. Login is two-step while the SDK
 * is uninitialized: the credentials wait in fields until onZHUMUSdkInitializeResult reports
 * success and calls login again. Failures go through onResult, which toasts, posts an
 * ErrorCodeBean on RxBus and logs.
 */
package conference.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.adapter.MyMeetingRecycleAdapter
import com.hikvision.cloudConference.bean.ErrorCodeBean
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.UpdateMeetingBean
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.bean.ZMMeetingList
import com.hikvision.cloudConference.constant.ApiUrlsHolder
import com.hikvision.cloudConference.constant.AppConstants
import com.hikvision.cloudConference.constant.MeetingSettings
import com.hikvision.cloudConference.constant.StatusHolder
import callback.ActionCallback
import meetings.CurrentUser
import meetings.MeetingStore
import com.hikvision.cloudConference.model.MeetingModel
import com.hikvision.cloudConference.model.MeetingModelImpl
import rxbus.RxBus
import com.hikvision.cloudConference.utils.DateUtils
import com.hikvision.cloudConference.utils.SpUtils
import com.hikvision.cloudConference.utils.ToastUtils
import com.hikvision.cloudConference.view.MeetingView
import conference.view.MeetingView as IMeetingPresenter
import com.hikvision.mylog.ALog
import com.suirui.zhumu.ZHUMUInMeetingServiceListener
import com.suirui.zhumu.ZHUMUInstantMeetingOptions
import com.suirui.zhumu.ZHUMUJoinMeetingOptions
import com.suirui.zhumu.ZHUMUMeetingServiceListener
import com.suirui.zhumu.ZHUMUSdk
import com.suirui.zhumu.ZHUMUSdkAuthenticationListener
import com.suirui.zhumu.ZHUMUSdkInitializeListener
import com.suirui.zhumu.ZHUMUStartMeetingOptions
import com.suirui.zhumu.ZHUMUStartMeetingParams4NormalUser
import com.zipow.videobox.ptapp.PTApp
import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingStatus

/**
 * Built only through obtain, which keeps one instance in the companion so its pending login state
 * and callback are shared by callers.
 */
class MeetingPresenter private constructor(view: MeetingView?) : ZHUMUMeetingServiceListener,
    ZHUMUSdkAuthenticationListener, ZHUMUSdkInitializeListener, IMeetingPresenter {

    companion object{
        private var instance : MeetingPresenter? = null

        /**
         * Double-checked creation: the first call's view goes to init. Later calls re-attach a
         * non-null view and keep the current one on null, e.g. obtain(a) creates with a,
         * obtain(null) still shows on a, obtain(b) switches to b.
         */
        fun obtain(view: MeetingView?) : MeetingPresenter {
            if(instance == null){
                synchronized(MeetingPresenter::class.java){
                    if(instance == null){
                        instance = MeetingPresenter(view)
                    }
                }
            }else{
                view?.let { instance?.attachView(it) }
            }
            return instance ?: MeetingPresenter(view)
        }
    }

    /**
     * Nullable. Every step that needs the host context checks it first through isViewNull.
     */
    private var view : MeetingView? = null
    /**
     * One listener object, added to the in-meeting service on each joinMeeting call.
     */
    private val inMeetingListener = InMeetingListener()
    /**
     * Set once in init. The model is handed this presenter so its results can reach the onMeeting*
     * overrides.
     */
    private val model: MeetingModel<*>?
    private var loginName: String? = null
    /**
     * Set only on the deferred-login path and cleared on a successful init, so a non-null value
     * means a login is waiting for init.
     */
    private var loginPwd: String? = null
    /**
     * Receives only the outcome of updateMeeting. setCallback replaces any earlier one.
     */
    private var callback : ActionCallback? = null

    init {
        this.view = view
        this.model = MeetingModelImpl()
        (model as MeetingModelImpl).attachPresenter(this)
        view?.register(this)
    }

    /**
     * Replaces the current view without clearing the old one and registers this presenter with the
     * new view.
     */
    fun attachView(view: MeetingView) {
        this.view = view
        this.view?.register(this)
    }


    /**
     * Every failure path ends here. The toast is always the generic common_error_msg whatever the
     * code, subscribers to RxBus get the code, and msg only reaches the log.
     */
    override fun onResult(resultCode: Int, msg: String) {
        ToastUtils.getInstance().showShort(R.string.common_error_msg)
        RxBus.getInstance()?.post(ErrorCodeBean(resultCode))
        ALog.e("the errorCode : $resultCode"+"the msg : $msg")
    }

    /**
     * Wraps the meeting with the adapter's current card type and appends it to MeetingStore before
     * the view shows it.
     */
    override fun onMeetingLoaded(meeting: ZMMeeting) {
        val item = MyMeeting(MyMeetingRecycleAdapter.getCardType())
        item.create(meeting)
        MeetingStore.getInstance().add(item)
        view?.showMeeting(meeting)
    }

    /**
     * Success maps to onConfirm and failure to onCancel. With no callback set, nothing happens.
     */
    override fun onMeetingUpdated(bean: UpdateMeetingBean?, success: Boolean) {
        if (success) callback?.onConfirm() else callback?.onCancel()

    }

    fun setCallback(callback: ActionCallback){
        this.callback = callback
    }

    /**
     * Builds the full list and a today subset from the same MyMeeting objects. A null meetings
     * list yields two empty lists, so the store is emptied. Example: three meetings, one starting
     * today, give 3 in myMeetings and 1 in myUpcomingMeetings.
     */
    override fun onMeetingListLoaded(meetingList: ZMMeetingList) {
        val myMeetings: MutableList<MyMeeting> = ArrayList()
        val myUpcomingMeetings: MutableList<MyMeeting> = ArrayList()
        val meetings = meetingList.meetings ?: emptyList()

        if (meetings.isNotEmpty()) {
            for (i in meetings.indices) {
                val meeting = meetings[i]
                val item = MyMeeting(MyMeetingRecycleAdapter.getCardType())
                item.create(meeting)
                myMeetings.add(item)
                // A null start_time goes to parseToMillis as an empty string. The today test is
                // whatever DateUtils.isTimestampToday decides.
                if (DateUtils.isTimestampToday(DateUtils.parseToMillis(meeting.start_time ?: ""))){
                    myUpcomingMeetings.add(item)
                }
            }

        }

        // Checked after building but before storing: with no view, the store keeps its earlier
        // lists and a warning is reported instead.
        if (isViewNull()) {
            onResult(AppConstants.warning,"meeting list update but view is null")
            return
        }

        // Replacing rather than appending drops meetings the server no longer returns.
        MeetingStore.getInstance().replaceMeetings(myMeetings)
        MeetingStore.getInstance().replaceUpcomingMeetings(myUpcomingMeetings)

        view?.showMeetingList(myMeetings)
    }

    override fun login(name: String, pwd: String) {
        val mzMeetingSdk = ZHUMUSdk.getInstance()
        // The view is required only for the init path, because initSDK needs its host context. Its
        // result arrives in onZHUMUSdkInitializeResult, which logs in once init has succeeded.
        if (!mzMeetingSdk!!.isInitialized) {
            if(isViewNull()){
                onResult(AppConstants.error,"user login is error because sdk is not init and view is null")
                return
            }
          
            // Stored so onZHUMUSdkInitializeResult can replay this login once init succeeds.
            loginName = name
            loginPwd = pwd
            mzMeetingSdk.initSDK(
                    view?.getHostContext(), ApiUrlsHolder.appKey,
                    ApiUrlsHolder.appSecret, ApiUrlsHolder.API_URLS.openApiBase, this
            )
            return
        }
        // The listener is added before zmlogin so its result reaches onZhuMuSDKLoginResult. On
        // this path the password is not stored.
        mzMeetingSdk.addZhuMuAuthenticationListener(this)
        loginName = name
        val loginResult = mzMeetingSdk.zmlogin(name, pwd)
        // The immediate return value is only logged. The asynchronous result arrives through the
        // authentication listener.
        ALog.i("user login the result :$loginResult")
    }

    /**
     * Unlike startMeeting, this path requires a logged-in SDK, not just an initialized one.
     */
    override fun startInstantMeeting(withVideo: Boolean) {
        if(isViewNull()){onResult(AppConstants.warning,"");return}
        val mzMeetingSdk =  ZHUMUSdk.getInstance()
        if (!mzMeetingSdk!!.isLoggedIn) {
            onResult(AppConstants.error,"start instant meeting is error because is not login")
            return
        }

        val meetingService = mzMeetingSdk.getMeetingService()
        // Any status other than idle shows the leave dialog instead of starting a meeting.
        if (meetingService!!.meetingStatus !== MeetingStatus.MEETING_STATUS_IDLE) {
            // The PMI must parse as a Long to compare with the running meeting number. A
            // non-numeric PMI aborts with an error.
            val meetingNumber = try {
                CurrentUser.getInstance().getPmi().toLong()
            } catch (e: NumberFormatException) {
                onResult(AppConstants.error,"Invalid meeting number: ${CurrentUser.getInstance().getPmi()}")
                return
            }
            // If the running meeting is the user's PMI, it is brought back to the front. The
            // dialog is shown in either case.
            if (meetingService.currentRtcMeetingNumber == meetingNumber) {
                meetingService.returnToMeeting(view?.getHostContext())
            }
            // Yes keeps the current meeting. No leaves it, but does not start the instant meeting,
            // so the user must ask again.
            AlertDialog.Builder(view?.getHostContext())
                    .setMessage(R.string.leave_current_meeting)
                    .setPositiveButton(R.string.yes, InstantMeetingKeepClickListener)
                    .setNegativeButton(R.string.no, InstantMeetingLeaveClickListener)
                    .show()
            return
        }
        val opts = ZHUMUInstantMeetingOptions()
        opts.no_driving_mode = MeetingSettings.FLAG_ONE
        ALog.i("the meeting statue : " + meetingService.meetingStatus.ordinal)
        // withVideo = false gives no_video = true.
        opts.no_video = !withVideo

        // Registers this presenter for meeting status changes before starting.
        meetingService.addListener(this)
        // The return code is only logged. No onResult is raised for it here.
        val startInstantMeetingResult = meetingService.startInstantMeeting(view?.getHostContext(), opts)
        ALog.e("startInstanceMeeting the code = $startInstantMeetingResult")
    }

    /**
     * Requires a view, a non-empty meetingId and an initialized SDK. Login is not checked, and pwd
     * is passed on as given, even when empty.
     */
    override fun joinMeeting(displayName: String, meetingId: String, pwd: String, withVideo: Boolean) {
        if(isViewNull()){onResult(AppConstants.warning,"");return}
        if (TextUtils.isEmpty(meetingId)) {
            onResult(AppConstants.error,"join meeting error because meeting id illegal")
            return
        }

        val mzMeetingSdk = ZHUMUSdk.getInstance()
        if (!mzMeetingSdk!!.isInitialized) {
            onResult(AppConstants.notInitialized,"ZHUMUSDK has not been initialized successfully")
            return
        }
        // Added on every join so in-meeting events reach inMeetingListener.
        mzMeetingSdk.getInMeetingService()!!.addListener(inMeetingListener)
        val meetingService = mzMeetingSdk.getMeetingService()
        val opts = ZHUMUJoinMeetingOptions()
        opts.no_invite = MeetingSettings.FLAG_TWO
        opts.no_disconnect_audio = MeetingSettings.FLAG_THREE
        opts.no_audio = MeetingSettings.FLAG_FOUR
        opts.no_video = !withVideo
        val params = JoinMeetingParams()
        params.displayName = displayName
        params.meetingNo = meetingId
        params.password = pwd

        // The result is only logged. Success or failure is not reported to the view here.
        val ret = meetingService!!.joinMeetingWithParams(view?.getHostContext(), params, opts)
        ALog.i("join meeting the result = $ret")
        // Runs after every join attempt that got past the checks, whatever ret was, so the last
        // display name entered is remembered.
        SpUtils.getInstance().put(ApiUrlsHolder.API_URLS.lastUserName, displayName, false)
    }

    /**
     * After this, the view-dependent actions report a warning until attachView or obtain supplies
     * a view again.
     */
    override fun detachView() {
        this.view = null
    }

    fun isViewNull(): Boolean{
        return view == null
    }

    fun isModelNull(): Boolean{
        return model == null
    }

    override fun onZHUMUSdkInitializeResult(zhuMuError: Int, internalErrorCode: Int) {
        ALog.i("onZHUMUSdkInitializeResult,errorCode = $zhuMuError, internalErrorCode = $internalErrorCode")
        // A nonzero zhuMuError means init failed. On success, the domain is set again from the
        // same source passed to initSDK, and a login waiting for the init is made.
        if (zhuMuError != 0) {
            //初始化SDK出现错误
            onResult(AppConstants.initError,"")
        } else {
            val mzMeetingSdk = ZHUMUSdk.getInstance()
            // Uses the same openApiBase that login passed to initSDK.
            mzMeetingSdk!!.setDomain(ApiUrlsHolder.API_URLS.openApiBase)
            val result = PTApp.getInstance()
            ALog.i("the domain is :" + result.zoomDomain)
            // Clearing loginPwd before calling login means the replay, now with an initialized
            // SDK, takes the zmlogin path. Example: login("u","p") before init stores both, init
            // returns 0, then login("u","p") runs zmlogin. A failed init leaves the pair waiting.
            loginPwd?.let { loginPwd = null; login(loginName ?: "", it) }
        }
    }

    override fun onZhuMuSDKLoginResult(errorCode : Long) {
        ALog.i("onZhuMuSDKLoginResult the code :" + errorCode)

    }

    override fun onZhuMuSDKLogoutResult(errorCode: Long) {
        ALog.i("onZhuMuSDKLogoutResult the code :" + errorCode)

    }

    /**
     * Only createMeeting and requestMeetingList report a missing model. The arguments are
     * forwarded unchecked.
     */
    override fun createMeeting(topic: String, type: String, startTime: String, duration: String, isVideo: Boolean) {
        if(isModelNull()) {onResult(AppConstants.modelError," model is null");return}
        model?.createMeeting(topic, type, startTime, duration, isVideo)
    }

    /**
     * The result returns through onMeetingUpdated, which relays it to callback.
     */
    override fun updateMeeting(id: String, topic: String, type: String, startTime: String, duration: String, isVideo: Boolean) {
       model?.updateMeeting(id,topic, type, startTime, duration, isVideo)
    }

    override fun deleteMeeting(id: String) {
        model?.deleteMeeting(id)
    }

    /**
     * An id equal to StatusHolder's invalid id signals failure, so nothing is removed. The list is
     * redrawn from the store in both cases.
     */
    override fun onMeetingDeleted(id: String) {
        if(id == StatusHolder.STATUS.getInvalidId()){
            ToastUtils.getInstance().showShort(R.string.del_meeting_failed)
        }else{
            ToastUtils.getInstance().showShort(R.string.del_meeting_succeed)
            MeetingStore.getInstance().removeById(id)
        }
        view?.showMeetingList(MeetingStore.getInstance().getMeetingList())
    }

    override fun requestMeetingList() {
        if(isModelNull()) {onResult(AppConstants.modelError,"model is null");return}
        model?.requestMeetingList()
    }

    /**
     * Checks run in order: view, then PMI, then SDK init. Login is not checked here.
     */
    override fun startMeeting(withVideo: Boolean, id: String) {
        if(isViewNull()){
            onResult(AppConstants.warning,"")
            return
        }
        // pmi must be non-empty even when id is given, since the in-meeting check and the fallback
        // below both use it.
        if (TextUtils.isEmpty(CurrentUser.getInstance().getPmi())) {
            onResult(AppConstants.error,"start meeting is error because meeting id is illege")
            return
        }

        val mzMeetingSdk = ZHUMUSdk.getInstance()
        if (!mzMeetingSdk!!.isInitialized) {
            onResult(AppConstants.notInitialized,"start meeting sdk was not init successfully")
            return
        }
        val meetingService = mzMeetingSdk.getMeetingService()
        // Added before the status check, so the dialog path also leaves this presenter registered.
        meetingService!!.addListener(this)
        // Any status other than idle diverts to the dialog, and this call starts nothing.
        if (meetingService.meetingStatus != MeetingStatus.MEETING_STATUS_IDLE) {
            val meetingNumber = try {
                CurrentUser.getInstance().getPmi().toLong()
            } catch (e: NumberFormatException) {
                onResult(AppConstants.error,"Invalid meeting number: ${CurrentUser.getInstance().getPmi()}")
                return
            }
            if (meetingService.getCurrentRtcMeetingNumber() == meetingNumber) {
                meetingService.returnToMeeting(view?.getHostContext())
            }
            AlertDialog.Builder(view?.getHostContext())
                    .setMessage(R.string.leave_current_meeting)
                    .setPositiveButton(R.string.yes, StartMeetingKeepClickListener)
                    .setNegativeButton(R.string.no, StartMeetingLeaveClickListener)
                    .show()
            return
        }
        val opts = ZHUMUStartMeetingOptions()
        opts.no_invite = MeetingSettings.FLAG_TWO
        opts.no_disconnect_audio = MeetingSettings.FLAG_THREE
        // invite_options takes MeetingSettings.MAX_VALUE, while the other flags come from the
        // numbered MeetingSettings constants, as in joinMeeting.
        opts.invite_options = MeetingSettings.MAX_VALUE
        opts.no_audio = MeetingSettings.FLAG_FOUR
        // withVideo = true starts with video, because no_video = !withVideo.
        opts.no_video = !withVideo

        val params = ZHUMUStartMeetingParams4NormalUser()
        // An explicit id wins. An empty id falls back to the PMI, e.g. id "" starts the user's
        // personal meeting.
        if (!TextUtils.isEmpty(id)) {
            params.meetingNo = id
        } else {
            params.meetingNo = CurrentUser.getInstance().getPmi()
        }
        val startMeetingWithParams = meetingService.startMeetingWithParams(view?.getHostContext(), params, opts)
        ALog.i(" start meeting the result = " + startMeetingWithParams +
                " the meeting No " + CurrentUser.getInstance().getPmi())
    }

    override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int) {
    }

    /**
     * Given to the in-meeting service by joinMeeting.
     */
    private class InMeetingListener : ZHUMUInMeetingServiceListener {
        override fun onChatMessageReceived(inMeetingChatMessage: InMeetingChatMessage) {

        }

        override fun onLowOrRaiseHandStatusChanged(l: Long, b: Boolean) {}
        override fun onMeetingNeedPasswordOrDisplayName(b: Boolean, b1: Boolean) {

        }

        override fun onWebinarNeedRegister() {

        }

        override fun onMeetingNeedWaitHost() {

        }

        override fun onMeetingReadyToJoin() {

        }

        override fun onMeetingReady() {

        }

        override fun onMeetingSecureKeyNotification(bytes: ByteArray) {

        }

        override fun onUserVideoStatusChanged(l: Long) {
        }

        override fun onSpotlightVideoChanged(b: Boolean) {
        }

        override fun onMeetingUserUpdated(l: Long) {

        }

        override fun onUserAudioStatusChanged(l: Long) {

        }

        override fun onUserAudioTypeChanged(l: Long) {

        }

        override fun onMyAudioSourceTypeChanged(i: Int) {

        }

        override fun onUserNetworkQualityChanged(l: Long) {

        }

        override fun onMicrophoneStatusError(mobileRTCMicrophoneError: InMeetingAudioController.MobileRTCMicrophoneError) {

        }

        override fun onMeetingUserJoin(list: MutableList<Long>) {
        }

        override fun onMeetingUserLeave(list: MutableList<Long>) {

        }

        override fun onMeetingHostChanged(l: Long) {

        }

        override fun onMeetingCoHostChanged(l: Long) {

        }

        override fun onMeetingFail(error: Int, internalError: Int) {

        }

        override fun onMeetingLeaveComplete(ret: Long) {

        }
    }

    /**
     * Only closes the dialog, so the current meeting keeps running.
     */
    private object InstantMeetingKeepClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {}
    }

    /**
     * Leaves the running meeting. The requested instant meeting is not started afterwards.
     */
    private object InstantMeetingLeaveClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            val mzMeetingSdk = ZHUMUSdk.getInstance()
            val meetingService = mzMeetingSdk!!.getMeetingService()
            meetingService!!.leaveCurrentMeeting(true)
        }
    }

    /**
     * Only closes the dialog, so the current meeting keeps running.
     */
    private object StartMeetingKeepClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    /**
     * Leaves the running meeting. startMeeting is not called again afterwards.
     */
    private object StartMeetingLeaveClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val mzMeetingSdk = ZHUMUSdk.getInstance()
            val meetingService = mzMeetingSdk!!.getMeetingService()
            meetingService!!.leaveCurrentMeeting(true)
        }
    }
}
