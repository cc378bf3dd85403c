/*
 * Supplies three onboarding pages to a ViewPager2 hosted by OnboardingFragment. The three
 * positions map to the step one, step three and step four fragments.
 */
package com.dorbevo.sigma.account.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment
import com.dorbevo.sigma.account.fragment.onboard.StepThreeFragment

class OnboardFragmentStateAdapter(fragment: OnboardingFragment) :
    FragmentStateAdapter(fragment) {

    /**
     * The count must match the branches in createFragment: any position other than 0, 1 or 2
     * reaches the throwing else branch.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> StepOneFragment()
            1 -> StepThreeFragment() // 跳过第2步，直接从1步到第3步
            2 -> StepFourFragment()  // 第3步显示第4步内容
            else -> throw IllegalStateException("Invalid position $position")
        }
    }
}
