/*
 * Builds the alert dialog's binding from a fragment's already inflated view, as a one-argument
 * Kotlin function object. Each required child is looked up by id in a fixed order. The binding is
 * constructed only if every lookup succeeds; the first missing id ends the chain and is named in a
 * NullPointerException.
 */
package com.dorbevo.sigma.run.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogFragmentCommonAlertBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

public final class BindingFactory extends Lambda implements Function1 {

    public BindingFactory() {
        // Arity 1 tells the Kotlin Lambda base that invoke takes one argument, the fragment.
        super(1);
    }

    @Override
    public final Object invoke(Object fragment) {
        // requireView throws IllegalStateException when the fragment has no view yet, so this must
        // run after the view is created.
        View rootView = ((Fragment) fragment).requireView();
        // id always holds the id currently being looked up, so when a lookup fails the message at
        // the end names that exact view.
        int id = R.id.horizontal_divider;
        View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
        if (horizontalDivider != null) {
            id = R.id.rl_cancel;
            RFrameLayout cancelLayout = (RFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelLayout != null) {
                id = R.id.rl_confirm;
                RFrameLayout confirmLayout = (RFrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (confirmLayout != null) {
                    id = R.id.tv_cancel;
                    FontWeightTextView cancelText = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                    if (cancelText != null) {
                        id = R.id.tv_confirm;
                        FontWeightTextView confirmText = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                        if (confirmText != null) {
                            id = R.id.tv_message;
                            FontWeightTextView messageText = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                            if (messageText != null) {
                                id = R.id.vertical_divider;
                                View verticalDivider = ViewBindings.findChildViewById(rootView, id);
                                if (verticalDivider != null) {
                                    // The root view must be an RConstraintLayout
                                    RConstraintLayout root = (RConstraintLayout) rootView;
                                    // The root cast above runs before this lookup, so a root of
                                    // another type fails with ClassCastException rather than with
                                    // the missing-view message.
                                    id = R.id.tv_title;
                                    FontWeightTextView titleText = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (titleText != null) {
                                        return new DialogFragmentCommonAlertBinding(root, horizontalDivider, cancelLayout, confirmLayout, cancelText, confirmText, messageText, titleText, verticalDivider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if rl_cancel exists but rl_confirm does not, id was last set to R.id.rl_confirm
        // and the message ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
