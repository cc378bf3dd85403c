/*
 * Supplies a ViewPager2 with exactly one page, a new SpeedInstrumentationFragment; any other
 * position makes error() throw IllegalStateException.
 */
package com.dorbevo.sigma.run.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorbevo.sigma.run.fragment.SpeedInstrumentationFragment

class InstrumentationFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = 1

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> SpeedInstrumentationFragment()
        else -> error("Invalid position $position")
    }

}
