package com.dorbevo.sigma.account.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * All three controls, including agreementText, are FontWeightTextView; rootView is the
 * LinearLayout root.
 */
public final class LayoutLoginMethodQuickBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FontWeightTextView quickLoginButton;

    public final FontWeightTextView otherLoginButton;

    public final FontWeightTextView agreementText;

    public LayoutLoginMethodQuickBinding(LinearLayout rootView, FontWeightTextView quickLoginButton,
            FontWeightTextView otherLoginButton, FontWeightTextView agreementText) {
        this.rootView = rootView;
        this.quickLoginButton = quickLoginButton;
        this.otherLoginButton = otherLoginButton;
        this.agreementText = agreementText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
