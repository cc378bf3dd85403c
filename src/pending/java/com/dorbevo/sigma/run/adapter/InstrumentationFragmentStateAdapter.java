/*
 * Supplies a ViewPager2 with a single page that holds a SpeedInstrumentationFragment.
 */
package com.dorbevo.sigma.run.adapter;

import androidx.appcompat.widget.d;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorbevo.sigma.run.fragment.SpeedInstrumentationFragment;

public final class InstrumentationFragmentStateAdapter extends FragmentStateAdapter {
    public InstrumentationFragmentStateAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final Fragment createFragment(int position) {
        if (position == 0) {
            return new SpeedInstrumentationFragment();
        }
        // Any position other than 0 ends in an IllegalStateException. Because getItemCount reports
        // one page, the pager only needs position 0.
        throw new IllegalStateException(d.b("Invalid position ", position));
    }
}
