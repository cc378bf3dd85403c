/*
 * Wraps a layout whose only bound view is its FrameLayout root. bind checks for null itself and
 * then casts, so a null root throws NullPointerException naming rootView, and any other view type
 * throws ClassCastException.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentOnboardStepThreeBinding implements ViewBinding {
    public final FrameLayout rootView;

    public FragmentOnboardStepThreeBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentOnboardStepThreeBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentOnboardStepThreeBinding((FrameLayout) rootView);
    }
}
