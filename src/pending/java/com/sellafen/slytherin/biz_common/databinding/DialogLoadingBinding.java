package com.sellafen.slytherin.biz_common.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.libpag.PAGView;

/**
 * Binding for a loading dialog; only the animation view is kept as a field.
 */
public final class DialogLoadingBinding implements ViewBinding {
    public final PAGView loadingView;

    /**
     * The ConstraintLayout argument is accepted but not stored in any field.
     */
    public DialogLoadingBinding(ConstraintLayout constraintLayout, PAGView loadingView) {
        this.loadingView = loadingView;
    }
}
