/*
 * Shows the start-meeting screen as two swipeable tabs, an instant-meeting page and a
 * scheduled-meeting page, each a child fragment. The layout is inflated in onCreateView, and the
 * tabs are built in onViewCreated because setupTabs finds its widgets through requireView(). Tab
 * titles come from a string array resource.
 */
package com.hikvision.cloudConference.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hikvision.cloudConference.R
import com.hikvision.cloudConference.adapter.TabAdapter

class StartMeetingTV : Fragment() {

    private var tabAdapter: TabAdapter? = null

    private var fragments: List<Fragment>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      return  inflater.inflate(R.layout.fragment_start_meeting_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun setupTabs() {
        // A new pair of child fragments is made each time the view is created, and the adapter
        // reaches them through childFragmentManager, so they belong to this fragment.
        fragments = listOf(TempMeetingTV(), ScheduleMeetingTV())
        tabAdapter = TabAdapter(
            childFragmentManager,
            fragments ?: emptyList()
        )
        tabAdapter?.setTabNames(resources.getStringArray(R.array.tv_start_meeting_tab))
        // The TabLayout is linked to the pager before the pager has an adapter.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
            requireView().findViewById<ViewPager>(
                R.id.viewpager
            )
        )
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = tabAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
