package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ruffian.library.widget.RFrameLayout;

import me.simple.fwtv.FontWeightTextView;

import org.libpag.PAGView;

public final class DialogFragmentReadyRunBinding implements ViewBinding {
    public final PAGView animation;
    public final RFrameLayout container;
    public final FrameLayout rootView;
    public final FontWeightTextView label;

    /**
     * Root is the plain FrameLayout and container is the RFrameLayout. Keep the argument order
     * root, container, animation, label.
     */
    public DialogFragmentReadyRunBinding(FrameLayout rootView, RFrameLayout container, PAGView animation, FontWeightTextView label) {
        this.rootView = rootView;
        this.container = container;
        this.animation = animation;
        this.label = label;
    }
}
