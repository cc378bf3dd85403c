/*
 * Builds the school PK dialog's view binding from a fragment's already inflated view, and serves
 * as the factory handed to a fragment view-binding delegate. Each required child is looked up by
 * ID in a fixed order under the root view, and the nested null checks stop at the first one that
 * is absent. When every lookup succeeds, the root and the found views go to the binding's
 * constructor. Otherwise a NullPointerException naming the missing view's resource is thrown, so a
 * layout without one of these views fails on first binding access rather than later.
 */
package com.dorbevo.sigma.run.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogFragmentSchoolPkBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

import org.libpag.PAGView;

public final class SchoolPKDialogBindingFactory extends Lambda<DialogFragmentSchoolPkBinding> implements Function1<Fragment, DialogFragmentSchoolPkBinding> {

    /**
     * Passes arity 1 to Kotlin's Lambda base class, matching the single Fragment argument that
     * invoke takes.
     */
    public SchoolPKDialogBindingFactory() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final DialogFragmentSchoolPkBinding invoke(Fragment fragment) {
        Fragment fragment2 = fragment;
        View requireView = fragment2.requireView();
        // id always holds the ID being looked up, so the exception at the end names the first view
        // that was missing.
        int id = R.id.cl_card_container;
        // findChildViewById searches the subtree under the root. Each cast assumes the layout
        // declares that exact view type, so a different type gives a ClassCastException instead of
        // reaching the missing-view exception.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(requireView, R.id.cl_card_container);
        if (constraintLayout != null) {
            id = R.id.fl_left;
            RFrameLayout rFrameLayout = (RFrameLayout) ViewBindings.findChildViewById(requireView, R.id.fl_left);
            if (rFrameLayout != null) {
                id = R.id.fl_right;
                RConstraintLayout rConstraintLayout = (RConstraintLayout) ViewBindings.findChildViewById(requireView, R.id.fl_right);
                if (rConstraintLayout != null) {
                    id = R.id.iv_back;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(requireView, R.id.iv_back);
                    if (imageView != null) {
                        id = R.id.iv_bg;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(requireView, R.id.iv_bg);
                        if (imageView2 != null) {
                            id = R.id.iv_current_pk;
                            // Two separate PAGView children are required, iv_current_pk here and
                            // lott_bg below, and they become distinct binding fields.
                            PAGView pAGView = (PAGView) ViewBindings.findChildViewById(requireView, R.id.iv_current_pk);
                            if (pAGView != null) {
                                id = R.id.iv_pk_status;
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(requireView, R.id.iv_pk_status);
                                if (appCompatImageView != null) {
                                    id = R.id.lott_bg;
                                    PAGView pAGView2 = (PAGView) ViewBindings.findChildViewById(requireView, R.id.lott_bg);
                                    if (pAGView2 != null) {
                                        id = R.id.tv_countdown_time;
                                        FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(requireView, R.id.tv_countdown_time);
                                        if (fontWeightTextView != null) {
                                            id = R.id.tv_next_pk;
                                            FontWeightTextView fontWeightTextView2 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, R.id.tv_next_pk);
                                            if (fontWeightTextView2 != null) {
                                                id = R.id.tv_success_school;
                                                FontWeightTextView fontWeightTextView3 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, R.id.tv_success_school);
                                                if (fontWeightTextView3 != null) {
                                                    id = R.id.tv_yesterday;
                                                    FontWeightTextView fontWeightTextView4 = (FontWeightTextView) ViewBindings.findChildViewById(requireView, R.id.tv_yesterday);
                                                    if (fontWeightTextView4 != null) {
                                                        // The root view itself is cast to ConstraintLayout,
                                                        // so the layout's top element must be one. The
                                                        // arguments follow the binding constructor's
                                                        // parameter order, so changing the lookup order must
                                                        // not change this list.
                                                        return new DialogFragmentSchoolPkBinding((ConstraintLayout) requireView, constraintLayout, rFrameLayout, rConstraintLayout, imageView, imageView2, pAGView, appCompatImageView, pAGView2, fontWeightTextView, fontWeightTextView2, fontWeightTextView3);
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
        // Reached from any failed check, with id holding the last ID assigned. For example, if
        // iv_back is absent, the lookups for cl_card_container, fl_left and fl_right succeed, and
        // the message ends with iv_back's full resource name in the package:type/name form that
        // getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(id)));
    }
}
