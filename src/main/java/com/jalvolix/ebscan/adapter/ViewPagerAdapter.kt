/*
 * Supplies pages to a ViewPager from a fragment list filled through addFragment, in the order the
 * fragments are added.
 */
package com.jalvolix.ebscan.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerAdapter (fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

    private val mFragmentList = mutableListOf<Fragment>()
    private val mFragmentTitleList = mutableListOf<String>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }
    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * Each argument is added only when it is non-null, and the two checks are separate, so one can
     * be stored without the other.
     */
    fun addFragment(fragment: Fragment?, title: String?) {
        if (fragment != null) {
            mFragmentList.add(fragment)
        }
        if (title != null) {
            mFragmentTitleList.add(title)
        }
    }
}
