/*
 * Builds a BottomDeleteDialogFragmentBinding from a Fragment's already inflated root view, so
 * DeleteDialog can hand it to its binding delegate as a one-argument function. invoke looks up
 * each required child by its resource ID in a fixed order. It stops at the first one that is
 * absent, throwing a NullPointerException that names the missing resource. The root view itself
 * must be an RConstraintLayout. Because it calls requireView, it may only run while the fragment
 * has a view, that is between onCreateView and the view's destruction.
 */
package com.dorbevo.sigma.connect.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.BottomDeleteDialogFragmentBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds the delete dialog's views from the fragment's root view.
 */
public final class ViewBinder extends Lambda<Object> implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object fragment) {
        // requireView throws IllegalStateException if the view is not created yet or already
        // destroyed, so the binding cannot be built outside the view's lifetime.
        View view = ((Fragment) fragment).requireView();
        RFrameLayout f_message = (RFrameLayout) ViewBindings.findChildViewById(view, R.id.fl_message);

        // A layout missing this view fails here with its resource name, rather than later when a
        // field of the binding is used.
        if (f_message == null) {
            String resourceName = view.getResources().getResourceName(R.id.fl_message);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            View h_divider = ViewBindings.findChildViewById(view, R.id.horizontal_divider);
            if (h_divider == null) {
              String resourceName = view.getResources().getResourceName(R.id.horizontal_divider);
              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            RFrameLayout r_cancel = (RFrameLayout) ViewBindings.findChildViewById(view, R.id.rl_cancel);
            if (r_cancel == null) {
              String resourceName = view.getResources().getResourceName(R.id.rl_cancel);
              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            RFrameLayout r_confirm = (RFrameLayout) ViewBindings.findChildViewById(view, R.id.rl_confirm);
            if (r_confirm == null) {
              String resourceName = view.getResources().getResourceName(R.id.rl_confirm);
              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            FontWeightTextView tv_cancel = (FontWeightTextView) ViewBindings.findChildViewById(view, R.id.tv_cancel);
            if (tv_cancel == null) {
              String resourceName = view.getResources().getResourceName(R.id.tv_cancel);
              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            FontWeightTextView tv_confirm = (FontWeightTextView) ViewBindings.findChildViewById(view, R.id.tv_confirm);
            if (tv_confirm == null) {
              String resourceName = view.getResources().getResourceName(R.id.tv_confirm);
              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            FontWeightTextView tv_message = (FontWeightTextView) ViewBindings.findChildViewById(view, R.id.tv_message);
            if (tv_message == null) {
              String resourceName = view.getResources().getResourceName(R.id.tv_message);
              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            // The root view is cast to RConstraintLayout, so the dialog layout's top element must
            // be of that type or this throws ClassCastException.
            return new BottomDeleteDialogFragmentBinding((RConstraintLayout) view, h_divider, r_cancel, r_confirm, tv_cancel, tv_confirm, tv_message);
        }
    }

    public ViewBinder() {
        // The 1 is the Kotlin lambda arity and matches invoke's single parameter.
        super(1);
    }
}
