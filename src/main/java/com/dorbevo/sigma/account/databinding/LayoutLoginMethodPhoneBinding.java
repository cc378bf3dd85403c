package com.dorbevo.sigma.account.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is the LinearLayout root; phoneInput takes the number and submitButton sends it.
 */
public final class LayoutLoginMethodPhoneBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatEditText phoneInput;

    public final FontWeightTextView submitButton;

    public LayoutLoginMethodPhoneBinding(LinearLayout rootView, AppCompatEditText phoneInput,
            FontWeightTextView submitButton) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
