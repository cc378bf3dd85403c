package com.dorbevo.sigma.account.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * Three FontWeightTextView controls under a LinearLayout root: two buttons and a hint.
 */
public final class LayoutPhoneBindOneKeyBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FontWeightTextView oneKeyButton;

    public final FontWeightTextView otherButton;

    public final FontWeightTextView hintText;

    public LayoutPhoneBindOneKeyBinding(LinearLayout rootView, FontWeightTextView oneKeyButton,
            FontWeightTextView otherButton, FontWeightTextView hintText) {
        this.rootView = rootView;
        this.oneKeyButton = oneKeyButton;
        this.otherButton = otherButton;
        this.hintText = hintText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
