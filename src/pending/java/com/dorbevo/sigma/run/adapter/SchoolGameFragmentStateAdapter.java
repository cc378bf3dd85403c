/*
 * Provides two pages of SchoolRunListFragment for one school id. Each page is made through the
 * fragment's companion factory with a numeric kind and the school id.
 */
package com.dorbevo.sigma.run.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorbevo.sigma.run.fragment.SchoolRunListFragment;

public final class SchoolGameFragmentStateAdapter extends FragmentStateAdapter {
    public final boolean isSpecialMode = false;
    public final String schoolId;

    public SchoolGameFragmentStateAdapter(Fragment fragment, String schoolId) {
        super(fragment);
        this.schoolId = schoolId;
    }

    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        SchoolRunListFragment.Companion companion = SchoolRunListFragment.Companion;
        // In special mode page 0 uses kind 4. Otherwise page 0 uses kind 3. Position 1 uses kind 0
        // in both cases.
        if (this.isSpecialMode) {
            if (position == 0) {
                return companion.newInstance(4, this.schoolId);
            }
            return companion.newInstance(0, this.schoolId);
        } else if (position == 0) {
            return companion.newInstance(3, this.schoolId);
        } else {
            return companion.newInstance(0, this.schoolId);
        }
    }
}
