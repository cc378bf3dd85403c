/*
 * Holds three FontWeightTextViews of the one-key phone-binding layout under a LinearLayout root.
 * bind fills oneKeyButton from tv_phone_bind_one_key_submit, otherButton from
 * tv_phone_bind_switch_manual and hintText from tv_phone_bind_masked_phone. It throws
 * NullPointerException naming the first id not found, and getRoot returns the root.
 */
package com.dorbevo.sigma.account.databinding;

import com.dorbevo.sigma.account.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutPhoneBindOneKeyBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FontWeightTextView oneKeyButton;

    public final FontWeightTextView otherButton;

    /**
     * Holds the view with id tv_phone_bind_masked_phone. This class sets no text on it.
     */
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

    public static LayoutPhoneBindOneKeyBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run submit, then switch, then masked phone. The first null stops the search,
            // so later ids are never checked.
            id = R.id.tv_phone_bind_one_key_submit;
            FontWeightTextView oneKeyButton = ViewBindings.findChildViewById(rootView, id);
            if (oneKeyButton == null) {
                break missingId;
            }
            id = R.id.tv_phone_bind_switch_manual;
            FontWeightTextView otherButton = ViewBindings.findChildViewById(rootView, id);
            if (otherButton == null) {
                break missingId;
            }
            id = R.id.tv_phone_bind_masked_phone;
            FontWeightTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            return new LayoutPhoneBindOneKeyBinding((LinearLayout) rootView, oneKeyButton, otherButton, hintText);
        }
        // The message reads like "Missing required view with ID:
        // <package>:id/tv_phone_bind_switch_manual" when that child is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
