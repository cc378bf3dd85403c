package com.dorbevo.sigma.account.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;
import com.ixrara.slytherin.core.widget.TextViewPlus;

/**
 * Binding for the age onboarding step; every field is final and set once, so it stays tied to the
 * view tree it was built with.
 */
public final class FragmentOnboardSelectAgeBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final MNPasswordEditText passwordInput;

    public final RiveAnimationView animationView;

    public final TextViewPlus titleText;

    public FragmentOnboardSelectAgeBinding(ConstraintLayout rootView, MNPasswordEditText passwordInput,
            RiveAnimationView animationView, TextViewPlus titleText) {
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.animationView = animationView;
        this.titleText = titleText;
    }
}
