package com.dorbevo.sigma.account.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;

import me.simple.fwtv.FontWeightTextView;

/**
 * codeInput is an MNPasswordEditText rather than a plain EditText, the same input type used by the
 * age step.
 */
public final class LayoutPhoneBindCodeBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final MNPasswordEditText codeInput;

    public final FontWeightTextView sendCodeButton;

    public final FontWeightTextView submitButton;

    public LayoutPhoneBindCodeBinding(LinearLayout rootView, MNPasswordEditText codeInput,
            FontWeightTextView sendCodeButton, FontWeightTextView submitButton) {
        this.rootView = rootView;
        this.codeInput = codeInput;
        this.sendCodeButton = sendCodeButton;
        this.submitButton = submitButton;
    }
}
