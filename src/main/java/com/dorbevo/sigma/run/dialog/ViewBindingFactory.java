/*
 * Builds a DialogFragmentQrCodeBinding from a fragment's created view. It looks up each required
 * child by resource id in a fixed order and fails fast, naming the first id it could not find. As
 * a Kotlin one-argument function, it can be handed to code that expects a view-to-binding lambda.
 */
package com.dorbevo.sigma.run.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogFragmentQrCodeBinding;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ViewBindingFactory
extends Lambda
implements Function1 {
    public ViewBindingFactory() {
        // The arity of 1 matches Function1, since invoke takes the fragment as its single
        // argument.
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        // A non-Fragment argument fails the cast with ClassCastException, and requireView throws
        // IllegalStateException if the fragment has no view yet, so this runs only after
        // onCreateView has returned one.
        View view = ((Fragment) object).requireView();
        int n = R.id.container_card;
        // container_card must be present, but it is only checked and not kept in the binding.
        if ((ConstraintLayout) ViewBindings.findChildViewById(view, n) != null) {
            n = R.id.iv_close;
            AppCompatImageView closeView = (AppCompatImageView) ViewBindings.findChildViewById(view, n);
            if (closeView != null) {
                n = R.id.iv_qr_code;
                XYImageView qrCodeView = (XYImageView) ViewBindings.findChildViewById(view, n);
                if (qrCodeView != null) {
                    n = R.id.iv_school_logo;
                    XYImageView schoolLogoView = (XYImageView) ViewBindings.findChildViewById(view, n);
                    if (schoolLogoView != null) {
                        n = R.id.ll_save_button;
                        LinearLayout saveButton = (LinearLayout) ViewBindings.findChildViewById(view, n);
                        if (saveButton != null) {
                            n = R.id.tv_group_name;
                            FontWeightTextView groupNameView = (FontWeightTextView) ViewBindings.findChildViewById(view, n);
                            if (groupNameView != null) {
                                n = R.id.tv_validity;
                                FontWeightTextView validityView = (FontWeightTextView) ViewBindings.findChildViewById(view, n);
                                if (validityView != null) {
                                    // The root itself must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                                    return new DialogFragmentQrCodeBinding(rootLayout, closeView, qrCodeView, schoolLogoView, saveButton, groupNameView, validityView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // n still holds the id of the first lookup that failed; if iv_close is found but
        // iv_qr_code is not, n is R.id.iv_qr_code and the message carries that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }
}
