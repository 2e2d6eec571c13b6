/*
 * Shows the user's meetings in a pull-to-refresh list backed by the shared MeetingStore. Each time
 * the fragment starts, it hands itself to MeetingPresenter.obtain, then either draws the stored
 * list or, if the store is empty, starts a refresh. A refresh gesture asks the presenter for the
 * list, and showMeetingList redraws from the store when the answer arrives. Item actions from the
 * adapter come back through the MeetingLaunchListener methods, and picked URIs go to the host
 * activity when it implements UriListener.
 */
package com.hikvision.cloudConference.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.cloudConference.PhoneMainActivity
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.activity.ScheduleMeetingActivity
import com.hikvision.cloudConference.adapter.MyMeetingRecycleAdapter
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import callback.Callbacks
import callback.MeetingLaunchListener
import meetings.MeetingStore
import com.hikvision.cloudConference.view.LoadingView
import com.hikvision.cloudConference.view.MeetingView
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class MyMeetingPhone : Fragment(), MeetingView, MeetingLaunchListener {

    /**
     * Filled in onCreate from the arguments that newInstance writes, under the same keys.
     */
    private var param1: String? = null
    private var param2: String? = null

    private var uriListener: UriListener? = null

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var refreshHeader: ClassicsHeader? = null
    private var adapter: MyMeetingRecycleAdapter? = null
    private var emptyView: View? = null

    private var presenter: IMeetingPresenter? = null
    private var firstLoad = true
    private var loadingView: LoadingView? = null

    /**
     * Returns null while the fragment is not attached.
     */
    override fun getHostContext(): Context? = context

    override fun showMeeting(meeting: ZMMeeting) {
        // Single meetings are not shown on this screen
    }

    /**
     * Redraws from MeetingStore rather than from myMeetingList, so the store must already hold the
     * new list when this is called.
     */
    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
        refreshMeetingList()
        refreshLayout?.finishRefresh()
    }

    override fun register(presenter: Callbacks.ResultCallback) {
        // Throws ClassCastException if anything other than an IMeetingPresenter is registered.
        this.presenter = presenter as IMeetingPresenter
    }

    /**
     * Does nothing until a presenter has been registered.
     */
    override fun onStartMeeting(isVideo: Boolean, meetingNo: String) {
        presenter?.startMeeting(isVideo, meetingNo)
    }

    override fun onStart() {
        super.onStart()
        // Runs before the refresh below, so the presenter is set up before a refresh can ask it
        // for the list.
        MeetingPresenter.obtain(this)
        if (MeetingStore.getInstance().getMeetingList().isEmpty()) {
            // SmartRefreshLayout's autoRefresh fires the listener set in initViews, so an empty
            // store leads to presenter?.requestMeetingList().
            refreshLayout?.autoRefresh()
        } else {
            refreshMeetingList()
        }
    }

    override fun onEditMeeting(myMeeting: MyMeeting) {
        ScheduleMeetingActivity.startFromMyMeeting(context, myMeeting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_meeting_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Keeps the empty view in step with the list: with 0 meetings it is VISIBLE, and with 3
     * meetings it is GONE while the adapter shows all 3.
     */
    private fun refreshMeetingList() {
        val myMeetingList = MeetingStore.getInstance().getMeetingList()
        refreshLayout?.finishRefresh()
        adapter?.updateItems(myMeetingList)
        if (myMeetingList.isNotEmpty()) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }

    private fun initViews(view: View) {
        emptyView = view.findViewById(R.id.empty_view)
        refreshLayout = view.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout?
        loadingView = view.findViewById(R.id.loading)
        refreshHeader = refreshLayout?.refreshHeader as ClassicsHeader?
        refreshHeader?.setLastUpdateTime(Date(System.currentTimeMillis()))
        // Formats the header's last-update time as month-day and 24-hour time.
        refreshHeader?.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(getHostContext())
        // The adapter starts with an empty list and gets data only through refreshMeetingList. The
        // cast throws if the host activity is not a PhoneMainActivity.
        adapter = MyMeetingRecycleAdapter(ArrayList<MyMeeting>(), activity as PhoneMainActivity)
        // Passes this fragment to the adapter as its item listener.
        adapter?.itemListener = this
        recyclerView?.adapter = adapter

        refreshLayout?.setOnRefreshListener {
            presenter?.requestMeetingList()
        }
    }

    fun dispatchUri(uri: Uri) {
        uriListener?.onUriPicked(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement UriListener leave it null, so dispatchUri then drops the
        // URI.
        if (context is UriListener) {
            uriListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing it keeps the fragment from holding the detached activity.
        uriListener = null
    }

    companion object Factory {
        /**
         * Lets Java callers use MyMeetingPhone.newInstance without going through Factory.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyMeetingPhone().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    interface UriListener {
        fun onUriPicked(uri: Uri)
    }

}
