/*
 * Keeps the five views of the recognition-failed screen, plus its ConstraintLayout root, as final
 * fields filled only through the constructor, with no inflation or lookup of its own.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout fragment_shoe_recognition_failed; ShoeRecognitionFailedFragment's factory looks the
 * views up.
 */
public final class FragmentShoeRecognitionFailedBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnConfirm;
    public final TextView btnRetake;
    public final FrameLayout flNavBar;
    public final ImageView ivClose;
    public final TextView tvDescription;

    /**
     * Arguments are stored by position without checks. btnConfirm, btnRetake and tvDescription are
     * all TextView, so swapping them compiles.
     */
    public FragmentShoeRecognitionFailedBinding(ConstraintLayout rootView, TextView btnConfirm, TextView btnRetake, FrameLayout flNavBar, ImageView ivClose, TextView tvDescription) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnRetake = btnRetake;
        this.flNavBar = flNavBar;
        this.ivClose = ivClose;
        this.tvDescription = tvDescription;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
