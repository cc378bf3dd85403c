/*
 * Groups the three FontWeightTextViews of the quick-login layout under a LinearLayout root. bind
 * resolves them by id in a fixed order and either returns the filled holder or throws
 * NullPointerException naming the first missing id. getRoot returns the root for attaching.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * All three controls, including tvMaskedPhone, are FontWeightTextView; rootView is the
 * LinearLayout root. bind looks them up by id, as the layout it is included from names them.
 */
public final class LayoutLoginMethodQuickBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FontWeightTextView tvQuickLogin;

    public final FontWeightTextView tvOtherPhoneLogin;

    /**
     * Filled from the view with id tv_masked_phone. This class only keeps the reference and sets
     * no text on it.
     */
    public final FontWeightTextView tvMaskedPhone;

    public LayoutLoginMethodQuickBinding(LinearLayout rootView, FontWeightTextView tvQuickLogin,
            FontWeightTextView tvOtherPhoneLogin, FontWeightTextView tvMaskedPhone) {
        this.rootView = rootView;
        this.tvQuickLogin = tvQuickLogin;
        this.tvOtherPhoneLogin = tvOtherPhoneLogin;
        this.tvMaskedPhone = tvMaskedPhone;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutLoginMethodQuickBinding bind(View rootView) {
        int id;
        missingId: {
            // The lookup order is tv_quick_login, tv_other_phone_login, then tv_masked_phone. That
            // order decides which id the error names when several children are absent.
            id = R.id.tv_quick_login;
            FontWeightTextView tvQuickLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvQuickLogin == null) {
                break missingId;
            }
            id = R.id.tv_other_phone_login;
            FontWeightTextView tvOtherPhoneLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherPhoneLogin == null) {
                break missingId;
            }
            id = R.id.tv_masked_phone;
            FontWeightTextView tvMaskedPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvMaskedPhone == null) {
                break missingId;
            }
            return new LayoutLoginMethodQuickBinding((LinearLayout) rootView, tvQuickLogin, tvOtherPhoneLogin,
                    tvMaskedPhone);
        }
        // Only reached through break, with id holding the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
