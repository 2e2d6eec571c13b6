/*
 * Pages a fixed list of fragments, showing fragments[i] at position i. Tab titles can be supplied
 * with setTabNames.
 */
package com.hikvision.cloudConference.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabAdapter(fm: FragmentManager, private var fragments : List<Fragment>) : FragmentPagerAdapter(fm) {
    private var titles = arrayOf<String>()

    fun setTabNames(names: Array<String>) {
        titles = names
    }

    override fun getItem(position: Int): Fragment {
        // The position must lie within the fragment list.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Missing titles fall back to the PagerAdapter default, which is null.
        if (titles.size > position) {
            return titles[position]
        } else {
            return super.getPageTitle(position)
        }
    }
}
