/*
 * Bundles a layout's views as final public fields so callers use them without lookups; getRoot
 * returns the FrameLayout stored as rootView, as the ViewBinding contract requires.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class TestFragmentValleNo2Binding implements ViewBinding {
    public final FrameLayout rootView;
    public final AppCompatButton button;
    public final FrameLayout firstFrame;
    public final FrameLayout secondFrame;

    /**
     * Arguments are stored without null checks, so callers must pass views they have already
     * found.
     */
    public TestFragmentValleNo2Binding(FrameLayout rootView, AppCompatButton button, FrameLayout firstFrame, FrameLayout secondFrame) {
        this.rootView = rootView;
        this.button = button;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
