/*
 * Gives callers the number field and the send-code control already typed, with the LinearLayout
 * root returned by getRoot. bind is the only factory here, and it throws NullPointerException
 * naming the first id it cannot find.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is the LinearLayout root; etPhone takes the number and tvSendCode sends the code to it. bind looks
 * them up by id, as the layout it is included from names them.
 */
public final class LayoutLoginMethodPhoneBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatEditText etPhone;

    public final FontWeightTextView tvSendCode;

    public LayoutLoginMethodPhoneBinding(LinearLayout rootView, AppCompatEditText etPhone,
            FontWeightTextView tvSendCode) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.tvSendCode = tvSendCode;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutLoginMethodPhoneBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to that child, so et_phone is reported
        // before tv_send_code when both are missing.
        missingId: {
            id = R.id.et_phone;
            AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            id = R.id.tv_send_code;
            FontWeightTextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }
            // The root cast happens last, so a root that is not a LinearLayout throws
            // ClassCastException after both children were found.
            return new LayoutLoginMethodPhoneBinding((LinearLayout) rootView, etPhone, tvSendCode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
