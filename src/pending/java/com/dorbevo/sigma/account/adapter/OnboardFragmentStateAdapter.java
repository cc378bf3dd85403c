/*
 * Supplies three onboarding pages to a ViewPager2, creating a new fragment each time the pager
 * asks for a position.
 */
package com.dorbevo.sigma.account.adapter;

import androidx.appcompat.widget.d;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment;
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment;
import com.dorbevo.sigma.account.fragment.onboard.StepThreeFragment;

public final class OnboardFragmentStateAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final Fragment createFragment(int position) {
        BaseFragment fragment;
        // Position 1 maps to StepThreeFragment, so the pages run StepOne, StepThree, StepFour.
        if (position == 0) {
            fragment = new StepOneFragment();
        } else if (position == 1) {
            fragment = new StepThreeFragment();
        } else if (position == 2) {
            fragment = new StepFourFragment();
        } else {
            // Any position outside 0 to 2 fails here, and the count of 3 from getItemCount keeps
            // the pager from asking for one.
            throw new IllegalStateException(d.b("Invalid position ", position));
        }
        return fragment;
    }

    public OnboardFragmentStateAdapter(Fragment fragment) {
        super(fragment);
    }
}
