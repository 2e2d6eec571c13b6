/*
 * Shows the phone home screen: a pull-to-refresh list of upcoming meetings, a label with the user
 * name, and buttons that open the temporary, join and schedule meeting screens. onViewCreated sets
 * up the views. onStart calls MeetingPresenter.obtain with this view and reads the upcoming list
 * from MeetingStore. It auto-refreshes when that list is null or empty, and a pull asks the
 * presenter for the meeting list. Whenever showMeetingList is called, the adapter, hint text and
 * empty view are rebuilt from the store. The adapter reports item taps back to this fragment,
 * which starts a meeting through the presenter or opens the schedule screen.
 */
package com.hikvision.cloudConference.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.Callbacks
import com.hikvision.cloudConference.PhoneMainActivity
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.activity.JoinMeetingActivity
import com.hikvision.cloudConference.activity.ScheduleMeetingActivity
import com.hikvision.cloudConference.activity.SelfInfoActivity
import com.hikvision.cloudConference.activity.StartTempActivity
import com.hikvision.cloudConference.adapter.MyMeetingRecycleAdapter
import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.bean.ZMMeeting
import com.hikvision.cloudConference.view.ActionButtonView
import com.hikvision.cloudConference.view.LoadingView
import com.hikvision.cloudConference.view.MeetingView
import com.scwang.smart.refresh.header.ClassicsHeader
import callback.MeetingLaunchListener
import meetings.CurrentUser
import meetings.MeetingStore
import conference.view.MeetingView as IMeetingPresenter
import conference.view.MeetingPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class IndexPhone : Fragment(), MeetingView, MeetingLaunchListener {



    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var refreshHeader: ClassicsHeader? = null
    /**
     * Created in initRefreshAndList with an empty backing list. Its items are replaced only
     * through updateItems in refreshMeetingList.
     */
    private var adapter: MyMeetingRecycleAdapter? = null
    /**
     * Made visible when the upcoming list is null or has no items, and hidden otherwise.
     */
    private var emptyView: View? = null
    // presenter object
    private var presenter: IMeetingPresenter? = null
    // keep the information of a list of MyMeeting
    private var meetings: ArrayList<MyMeeting>? = null
    // 今日会议提示文字控件
    private var todayMeetingText: TextView? = null
    // 加载进度条
    private var loadingView: LoadingView? = null
    // 显示用户名控件
    private var userNameText: TextView? = null


    /**
     * Fragment.context is null while the fragment is detached, so callers can receive null here.
     */
    override fun getHostContext(): Context? {
        return context
    }
    /**
     * 描述：显示会议列表
     */
    override fun showMeetingList(myMeetingList: List<MyMeeting>) {
        // The passed list is not used. refreshMeetingList re-reads MeetingStore, so the adapter,
        // hint and empty view all come from the store.
        refreshMeetingList()
        refreshLayout?.finishRefresh()
    }

    /**
     * 描述：将present的实例对象和fragment进行绑定
     */
    override fun register(presenter: Callbacks.ResultCallback) {
        // Any ResultCallback that is not an IMeetingPresenter throws ClassCastException here.
        this.presenter = presenter as IMeetingPresenter
    }

    /**
     * 描述：将结果转交给presenter处理
     * @params ： isVideo 是否视频会议  meetingNo 会议号
     */
    override fun onStartMeeting(isVideo: Boolean, meetingNo: String) {
        // Does nothing while no presenter has been registered.
        presenter?.startMeeting(isVideo, meetingNo)
    }

    /**
     * 描述：实现点击会议室列表项的回调方法
     */
    override fun onEditMeeting(myMeeting: MyMeeting) {
        // 启用ScheduleMeetingActivity查看列表中选中的会议信息
        context?.let { ScheduleMeetingActivity.startFromMyMeeting(it, myMeeting) }
    }

    /**
     * 描述：创建一个本Fragment视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_index_phone_layout, container, false)
    }

    /**
     * 描述：创建完fragment视图之后被调用的回调方法，进行初始化操作
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view fields must be set here before onStart runs, because onStart may call
        // autoRefresh or refreshMeetingList on them.
        initViews(view)
    }

    override fun onResume() {
        // The user name label is reapplied from CurrentUser each time the screen resumes, so it
        // reflects the current value whenever the user returns.
        super.onResume()
        // 获取用户名  并且显示在控件上
        userNameText?.text = CurrentUser.getInstance().getUserName()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first one. The presenter field changes only when
        // register is called.
        MeetingPresenter.obtain(this)
        meetings = MeetingStore.getInstance().getUpcomingList()
        // 如果会议列表为null,或者集合size=0，则自动刷新
        if ((meetings ?: emptyList<MyMeeting>()).isEmpty()) {
            // For example, a null or zero-size list starts the header's refresh, whose listener
            // from initRefreshAndList calls presenter.requestMeetingList().
            refreshLayout?.autoRefresh()
        } else {
            // 在显示列表之前要更新数据
            refreshMeetingList()
        }
    }


    /**
     * 描述：对组件views进行初始化处理
     */
    private fun initViews(view: View) {
        // 会议列表为null时，listview不显示，而显示要给空的view
        emptyView = view.findViewById(R.id.empty_view)

        todayMeetingText = view.findViewById(R.id.index_today_meeting)

        loadingView = view.findViewById(R.id.loading)

        // 初始化refreshLayout,recyclerView,adapter
        initRefreshAndList(view)

        val startTempButton = view.findViewById<ActionButtonView>(R.id.start_temp_meeting_btn)
        // 找出【加入会议】按钮
        val joinMeetingButton = view.findViewById<ActionButtonView>(R.id.join_meeting_btn)

        // 找出【预约会议】按钮
        val scheduleMeetingButton = view.findViewById<ActionButtonView>(R.id.schedule_meeting_btn)
        // 找出显示用户名的控件
        userNameText = view.findViewById<TextView>(R.id.head_user_name_tv)?.apply {
            // The name is set immediately, so the label is filled before the first onResume.
            text = CurrentUser.getInstance().getUserName()
            setOnClickListener {
                // 跳转到自身信息页面
                val intent = Intent(this@IndexPhone.context, SelfInfoActivity::class.java)
                startActivity(intent)
            }
        }
        // 点击临时会议按钮时，跳转到StartTempActivity页面
        startTempButton.setOnClickListener {
            val intent = Intent(context, StartTempActivity::class.java)
            startActivity(intent)
        }
        // 点击【加入会议】按钮时，跳转到JoinMeetingActivity页面
        joinMeetingButton.setOnClickListener {
            // 跳转加入会议
            val intent = Intent(context, JoinMeetingActivity::class.java)
            startActivity(intent)
        }
        // 点击【预约会议】按钮时，跳转到ScheduleMeetingActivity页面
        scheduleMeetingButton.setOnClickListener {
            val intent = Intent(context, ScheduleMeetingActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 描述：初始化refreshLayout,recyclerView,adapter
     */
    private fun initRefreshAndList(view: View) {
        // The cast is to a nullable type, so a missing view gives null and the later ?. calls are
        // skipped.
        refreshLayout = view.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout?
        refreshHeader = refreshLayout?.refreshHeader as ClassicsHeader?
        refreshHeader?.setLastUpdateTime(Date(System.currentTimeMillis()))
        // The header shows the last update as month-day and hour-minute after the fixed prefix,
        // formatted with Locale.CHINA.
        refreshHeader?.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        // 创建RecyclerView对象UI
        recyclerView = view.findViewById(R.id.recyclerView)
        // A vertical LinearLayoutManager is required, because a RecyclerView without a layout
        // manager shows no items.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // bindingAdapter的数据源
        val meetingStates: MutableList<MyMeeting> = mutableListOf()
        // The host activity must be a PhoneMainActivity. Any other host makes this cast throw
        // ClassCastException.
        adapter = MyMeetingRecycleAdapter(meetingStates, activity as PhoneMainActivity)
        // 此时注册监听会议列表item点击事件监听器设置到recycleview的adapter中
        adapter?.itemListener = this
        // 将adapter更新到recycleview控件中
        recyclerView?.adapter = adapter
        // 下拉刷新事件监听器
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Only requests data. If no presenter has been registered yet, the pull does
                // nothing here.
                presenter?.requestMeetingList()
            }
        })
    }

    /**
     * 描述：刷新会议列表界面  首先更新提示文字，其次结束刷新，最后将会议列表数据更新到adapter中
     */
    private fun refreshMeetingList() {
        updateEmptyHint()
        // The store is read fresh on every refresh, so the field always mirrors MeetingStore at
        // this point.
        meetings = MeetingStore.getInstance().getUpcomingList()
        refreshLayout?.finishRefresh()
        // A null list is passed as an empty list, so the adapter is cleared rather than skipped.
        adapter?.updateItems(meetings ?: emptyList<MyMeeting>())
        // 下面if的代码表示listView集合不为空
        if (!meetings.isNullOrEmpty()) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }


    /**
     * 描述：更新提示状态(提醒用户预约会议室还是已经或即将预约会议)
     */
    private fun updateEmptyHint() {
        // When meetings is null, the block is skipped and the hint text keeps its current value.
        meetings?.run {
            if (isEmpty()) {
                todayMeetingText?.text = getString(R.string.index_today_meeting_null)
            } else {
                todayMeetingText?.text = getString(R.string.index_today_meeting_remind)
            }
        }
    }

    /**
     * Single-meeting results are not used on this screen.
     */
    override fun showMeeting(meeting: ZMMeeting) {

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
