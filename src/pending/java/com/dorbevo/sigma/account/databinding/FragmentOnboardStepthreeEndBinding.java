package com.dorbevo.sigma.account.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Keeps the animation, title and description views of this screen; no root view is stored.
 */
public final class FragmentOnboardStepthreeEndBinding implements ViewBinding {
    public final RiveAnimationView animationView;

    public final FontWeightTextView titleText;

    public final TextView descText;

    public FragmentOnboardStepthreeEndBinding(RiveAnimationView animationView, FontWeightTextView titleText,
            TextView descText) {
        this.animationView = animationView;
        this.titleText = titleText;
        this.descText = descText;
    }
}
