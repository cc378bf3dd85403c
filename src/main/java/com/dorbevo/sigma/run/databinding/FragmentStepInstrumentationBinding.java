/*
 * Bundles an inflated layout's views for field access: a FrameLayout root and three TextViews,
 * with getRoot returning the FrameLayout.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentStepInstrumentationBinding
implements ViewBinding {
    public final FrameLayout rootLayout;
    public final TextView textPrimary;
    public final TextView textSecondary;
    public final TextView textTertiary;

    /**
     * Arguments map by position: first the root, then the primary, secondary and tertiary text
     * views; swapping the TextView arguments binds the wrong views without any error.
     */
    public FragmentStepInstrumentationBinding(FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3) {
        this.rootLayout = frameLayout;
        this.textPrimary = textView;
        this.textSecondary = textView2;
        this.textTertiary = textView3;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
