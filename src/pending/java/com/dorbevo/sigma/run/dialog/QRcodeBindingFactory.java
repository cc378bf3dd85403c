/*
 * Builds the QR-code dialog's view binding from a fragment's existing view, for use as a
 * one-argument binding factory. It checks seven child IDs in order and stops at the first one that
 * is missing, reporting it by resource name. container_card is only checked for presence.
 * container_out_card, not the fragment's root view, is passed as the binding's first view.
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

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

public final class QRcodeBindingFactory extends Lambda implements Function1 {
    public QRcodeBindingFactory() {
        super(1);
    }

    /**
     * Call this only after the fragment's view has been created, because requireView throws before
     * then.
     */
    @Override
    public final Object invoke(Object fragment) {
        View requireView = ((Fragment) fragment).requireView();
        // id holds the ID being tried at each step, so if iv_qr_code were missing, the checks
        // would stop there and the message would name iv_qr_code.
        int id = R.id.container_card;
        if (((ConstraintLayout) ViewBindings.findChildViewById(requireView, id)) != null) {
            id = R.id.container_out_card;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(requireView, id);
            if (constraintLayout != null) {
                id = R.id.iv_close;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(requireView, id);
                if (appCompatImageView != null) {
                    id = R.id.iv_qr_code;
                    XYImageView xYImageView = (XYImageView) ViewBindings.findChildViewById(requireView, id);
                    if (xYImageView != null) {
                        id = R.id.ll_save_button;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(requireView, id);
                        if (linearLayout != null) {
                            id = R.id.tv_group_name;
                            FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                            if (fontWeightTextView != null) {
                                id = R.id.tv_validity;
                                FontWeightTextView fontWeightTextView2 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                                if (fontWeightTextView2 != null) {
                                    // Left out: older twin of ViewBindingFactory; DialogFragmentQrCodeBinding now takes seven views (root, not container_out_card).
                                    return new DialogFragmentQrCodeBinding(constraintLayout, appCompatImageView, xYImageView, linearLayout, fontWeightTextView, fontWeightTextView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // the saved id.
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(id)));
    }
}
