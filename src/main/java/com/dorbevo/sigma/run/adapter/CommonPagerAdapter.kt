/*
 * Backs a ViewPager2 inside a CallaRenNewFragment with a fixed list of prebuilt fragments, one
 * page per list entry.
 */
package com.dorbevo.sigma.run.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorbevo.sigma.run.fragment.CallaRenNewFragment

class CommonPagerAdapter(
    fragment: CallaRenNewFragment,
    val fragments: List<Fragment>,
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance, not a new one.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

}
