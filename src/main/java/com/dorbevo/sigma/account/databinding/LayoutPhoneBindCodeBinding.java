/*
 * Holds the views of the code step of phone binding: a MNPasswordEditText for the code and two
 * FontWeightTextView controls, all under a LinearLayout root. The field names differ from the
 * layout ids, so bind maps et_phone_bind_code, tv_phone_bind_resend and tv_phone_bind_code_submit
 * onto them, and it throws naming the first one that is absent.
 */
package com.dorbevo.sigma.account.databinding;

import com.dorbevo.sigma.account.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutPhoneBindCodeBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final MNPasswordEditText codeInput;

    /**
     * Filled from the view with id tv_phone_bind_resend, so a search by field name will not find
     * it in the layout.
     */
    public final FontWeightTextView sendCodeButton;

    public final FontWeightTextView submitButton;

    public LayoutPhoneBindCodeBinding(LinearLayout rootView, MNPasswordEditText codeInput,
            FontWeightTextView sendCodeButton, FontWeightTextView submitButton) {
        this.rootView = rootView;
        this.codeInput = codeInput;
        this.sendCodeButton = sendCodeButton;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutPhoneBindCodeBinding bind(View rootView) {
        int id;
        missingId: {
            // The code field is resolved first, then the resend control, then the submit control.
            // Changing this order changes which id a broken layout reports.
            id = R.id.et_phone_bind_code;
            MNPasswordEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }
            id = R.id.tv_phone_bind_resend;
            FontWeightTextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (sendCodeButton == null) {
                break missingId;
            }
            id = R.id.tv_phone_bind_code_submit;
            FontWeightTextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // The root is cast last, so a root that is not a LinearLayout fails with
            // ClassCastException only once all three children exist.
            return new LayoutPhoneBindCodeBinding((LinearLayout) rootView, codeInput, sendCodeButton, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
