package com.sellafen.slytherin.biz_common.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;

/**
 * Holds the views of the link password screen: the password field, today's day and month, and the
 * confirm button. All fields are final and set once in the constructor.
 */
public final class ActivityLinkPasswordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MNPasswordEditText passwordInput;
    public final TextView dayText;
    public final TextView monthText;
    public final TextView confirmButton;

    /**
     * Takes views already found in the inflated layout. Nothing here checks them for null.
     */
    public ActivityLinkPasswordBinding(ConstraintLayout rootView, MNPasswordEditText passwordInput, TextView dayText,
            TextView monthText, TextView confirmButton) {
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.dayText = dayText;
        this.monthText = monthText;
        this.confirmButton = confirmButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
