package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is the LinearLayout root; etPhone takes the number and loginButton sends it. bind looks
 * them up by id, as the layout it is included from names them.
 */
public final class LayoutLoginMethodPhoneBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatEditText etPhone;

    public final FontWeightTextView loginButton;

    public LayoutLoginMethodPhoneBinding(LinearLayout rootView, AppCompatEditText etPhone,
            FontWeightTextView loginButton) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.loginButton = loginButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutLoginMethodPhoneBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.et_phone;
            AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            id = R.id.login_button;
            FontWeightTextView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            return new LayoutLoginMethodPhoneBinding((LinearLayout) rootView, etPhone, loginButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
