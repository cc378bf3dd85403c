package com.dorbevo.sigma.account.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is the LinearLayout root; phoneInput takes the number and nextButton advances.
 */
public final class LayoutPhoneBindInputBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatEditText phoneInput;

    public final FontWeightTextView nextButton;

    public LayoutPhoneBindInputBinding(LinearLayout rootView, AppCompatEditText phoneInput,
            FontWeightTextView nextButton) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        this.nextButton = nextButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
