/*
 * Holds the number entry of phone binding: an AppCompatEditText for the number and a
 * FontWeightTextView control, under a LinearLayout root. bind maps et_phone_bind_phone to
 * phoneInput and tv_phone_bind_get_code to nextButton, throwing NullPointerException with the
 * resource name of the first one missing.
 */
package com.dorbevo.sigma.account.databinding;

import com.dorbevo.sigma.account.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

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

    public static LayoutPhoneBindInputBinding bind(View rootView) {
        int id;
        missingId: {
            // The input is checked first, so a layout missing both children reports
            // et_phone_bind_phone.
            id = R.id.et_phone_bind_phone;
            AppCompatEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            id = R.id.tv_phone_bind_get_code;
            FontWeightTextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // The root cast comes after both lookups, so a root of another type throws
            // ClassCastException here.
            return new LayoutPhoneBindInputBinding((LinearLayout) rootView, phoneInput, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
