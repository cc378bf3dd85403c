package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the fl_container frame, so getRoot() is the layout root only while that frame stays a
 * direct child of it.
 */
@SuppressWarnings("all")
public final class FragmentOnboardStepTwoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;
    
    public FragmentOnboardStepTwoBinding(@NonNull FrameLayout container) {
        this.container = container;
    }
    
    // The root view is not kept; the container's parent stands in for it.
    @Override
    @NonNull
    public View getRoot() {
        return (View) container.getParent();
    }
}
