/*
 * Holds the views of the loading dialog: a ConstraintLayout root and a PAGView that plays the
 * loading animation, both passed to the constructor rather than looked up.
 */
package com.sellafen.slytherin.biz_common.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.libpag.PAGView;

public final class DialogLoadingBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final PAGView loadingView;

    public DialogLoadingBinding(ConstraintLayout constraintLayout, PAGView loadingView) {
        this.rootView = constraintLayout;
        this.loadingView = loadingView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
