package com.dorbevo.sigma.run.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import me.simple.fwtv.FontWeightTextView;

public final class DialogMailLayoutBinding implements ViewBinding {
    public final LottieAnimationView animationView;
    public final ConstraintLayout rootView;
    public final FontWeightTextView titleText;

    /**
     * Arguments run root, title, animation, while the fields declare the animation first. Match
     * the constructor order, not the field list.
     */
    public DialogMailLayoutBinding(ConstraintLayout rootView, FontWeightTextView titleText, LottieAnimationView animationView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.animationView = animationView;
    }
}
