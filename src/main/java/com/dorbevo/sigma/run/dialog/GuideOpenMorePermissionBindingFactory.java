/*
 * Builds the view binding for the more-permissions guide dialog from a fragment's already-created
 * view, and is used as the factory function handed to a binding delegate. It checks thirteen child
 * IDs in a fixed order and requires every one to be present. Only the close icon and the two
 * setting text views are passed on, together with the root; the other ten views are checked for
 * presence and then dropped. The first view that is absent stops the walk, and the failure names
 * it by its resource name.
 */
package com.dorbevo.sigma.run.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogGuideOpenMorePermissionBinding;
import com.ruffian.library.widget.RConstraintLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

/**
 * Kotlin lambda of arity one, so callers invoke it through the Function1 interface with the
 * fragment as the single argument.
 */
public final class GuideOpenMorePermissionBindingFactory extends Lambda implements Function1 {
    public GuideOpenMorePermissionBindingFactory() {
        super(1);
    }

    /**
     * Call this only after the fragment's view exists, because requireView throws an
     * IllegalStateException before then; the argument must also be a Fragment, or the cast fails.
     */
    @Override
    public final Object invoke(Object fragment) {
        View requireView = ((Fragment) fragment).requireView();
        // id is reassigned before each lookup, so on failure it still holds the ID that was
        // missing; for example, if iv_close is absent the walk stops there and the message names
        // iv_close rather than any later view.
        int id = R.id.iv_app_launch_manage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(requireView, id);
        if (imageView != null) {
            id = R.id.iv_close;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(requireView, id);
            if (imageView2 != null) {
                id = R.id.iv_power;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(requireView, id);
                if (imageView3 != null) {
                    id = R.id.rl_app_launch_manage;
                    RConstraintLayout rConstraintLayout = (RConstraintLayout) ViewBindings.findChildViewById(requireView, id);
                    if (rConstraintLayout != null) {
                        id = R.id.rl_power;
                        RConstraintLayout rConstraintLayout2 = (RConstraintLayout) ViewBindings.findChildViewById(requireView, id);
                        if (rConstraintLayout2 != null) {
                            id = R.id.tv_app_launch_manage_desc;
                            FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                            if (fontWeightTextView != null) {
                                id = R.id.tv_app_launch_manage_setting;
                                TextViewPlus textViewPlus = (TextViewPlus) ViewBindings.findChildViewById(requireView, id);
                                if (textViewPlus != null) {
                                    id = R.id.tv_app_launch_manage_title;
                                    FontWeightTextView fontWeightTextView2 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                                    if (fontWeightTextView2 != null) {
                                        id = R.id.tv_message;
                                        FontWeightTextView fontWeightTextView3 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                                        if (fontWeightTextView3 != null) {
                                            id = R.id.tv_power_desc;
                                            FontWeightTextView fontWeightTextView4 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                                            if (fontWeightTextView4 != null) {
                                                id = R.id.tv_power_setting;
                                                TextViewPlus textViewPlus2 = (TextViewPlus) ViewBindings.findChildViewById(requireView, id);
                                                if (textViewPlus2 != null) {
                                                    id = R.id.tv_power_title;
                                                    FontWeightTextView fontWeightTextView5 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                                                    if (fontWeightTextView5 != null) {
                                                        id = R.id.tv_title;
                                                        FontWeightTextView fontWeightTextView6 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, id);
                                                        if (fontWeightTextView6 != null) {
                                                            // The root is cast to FrameLayout, so the inflated
                                                            // layout's root must be one, or this line throws a
                                                            // ClassCastException instead of returning a binding.
                                                            return new DialogGuideOpenMorePermissionBinding((FrameLayout) requireView, imageView2, textViewPlus, textViewPlus2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the saved integer ID
        // into its full resource name for the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(id)));
    }
}
