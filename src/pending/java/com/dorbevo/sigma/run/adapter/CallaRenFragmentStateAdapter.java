/*
 * ViewPager2 adapter for two pages tied to the given fragment: position 0 creates a
 * DiaryTimeLineFragment and every other position creates a StampCalendarFragment.
 */
package com.dorbevo.sigma.run.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorbevo.sigma.run.fragment.diary.DiaryTimeLineFragment;
import com.dorbevo.sigma.run.fragment.diary.StampCalendarFragment;

public final class CallaRenFragmentStateAdapter extends FragmentStateAdapter {
    public CallaRenFragmentStateAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final int getItemCount() {
        return 2;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int i5) {
        // A new instance is built on each call; with a count of two, FragmentStateAdapter only
        // asks for positions 0 and 1.
        return i5 == 0 ? new DiaryTimeLineFragment() : new StampCalendarFragment();
    }
}
