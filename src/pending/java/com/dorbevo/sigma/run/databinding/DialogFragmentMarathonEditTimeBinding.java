package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

import me.simple.fwtv.FontWeightTextView;

public final class DialogFragmentMarathonEditTimeBinding implements ViewBinding {
    public final View rootView;
    public final FontWeightTextView cancelText;
    public final FontWeightTextView confirmText;
    public final TimeWheelLayout timeWheel;

    /**
     * Arguments run root, time wheel, confirm, cancel, which is not the field order. Confirm and
     * cancel share a type, so swapping them still compiles.
     */
    public DialogFragmentMarathonEditTimeBinding(View rootView, TimeWheelLayout timeWheel, FontWeightTextView confirmText, FontWeightTextView cancelText) {
        this.rootView = rootView;
        this.timeWheel = timeWheel;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }
}
