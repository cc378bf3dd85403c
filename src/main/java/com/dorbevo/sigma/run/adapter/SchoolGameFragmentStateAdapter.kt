/*
 * Gives a ViewPager2 two pages, each a SchoolRunListFragment built from a number and the shared
 * title. With reversed fixed at false, position 0 gets 3 and every other position gets 0.
 */
package com.dorbevo.sigma.run.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorbevo.sigma.run.fragment.SchoolRunListFragment

class SchoolGameFragmentStateAdapter(
    fragment: Fragment,
    val title: String,
) : FragmentStateAdapter(fragment) {

    val reversed = false

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = if (reversed) {
        if (position == 0) {
            SchoolRunListFragment.newInstance(4, title)
        } else {
            SchoolRunListFragment.newInstance(0, title)
        }
    } else {
        if (position == 0) {
            SchoolRunListFragment.newInstance(3, title)
        } else {
            SchoolRunListFragment.newInstance(0, title)
        }
    }

}
