/*
 * Binds a FrameLayout root holding a ViewPager2 with id view_pager. bind finds the pager below the
 * root, throws naming view_pager when it is absent, and otherwise casts the root and stores both.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbevo.sigma.run.R;

public final class FragmentInstrumentationBinding implements ViewBinding {
    public final ViewPager2 viewPager;
    public final FrameLayout rootView;

    public FragmentInstrumentationBinding(FrameLayout rootView, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a FrameLayout; a root of another class passes the lookup and then throws
     * ClassCastException at the cast.
     */
    public static FragmentInstrumentationBinding bind(View rootView) {
        int id = R.id.view_pager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentInstrumentationBinding((FrameLayout) rootView, viewPager);
    }
}
