/*
 * Builds the test fragment's binding from its inflated view by checking four child IDs in order,
 * and throws a NullPointerException naming the first one that is missing. The text view for
 * tv_school_name_peek is only checked for presence; the binding receives the root cast to
 * ConstraintLayout plus the scroll view, linear layout and app bar.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentAaaTestBinding;
import com.ruffian.library.widget.RLinearLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class AATextFragmentBindingFactory extends Lambda<FragmentAaaTestBinding> implements Function1<Fragment, FragmentAaaTestBinding> {
    public AATextFragmentBindingFactory() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final FragmentAaaTestBinding invoke(Fragment fragment) {
        View requireView = fragment.requireView();
        // i2 holds the ID currently being looked up, so the exception at the end names the view
        // that failed.
        int i2 = R.id.ll_bottom_sheet;
        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(requireView, R.id.ll_bottom_sheet);
        if (nestedScrollView != null) {
            i2 = R.id.ll_top_sheet;
            RLinearLayout rLinearLayout = (RLinearLayout) ViewBindings.findChildViewById(requireView, R.id.ll_top_sheet);
            if (rLinearLayout != null) {
                i2 = R.id.test_app_bar_layout;
                AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(requireView, R.id.test_app_bar_layout);
                if (appBarLayout != null) {
                    i2 = R.id.tv_school_name_peek;
                    if (((TextViewPlus) ViewBindings.findChildViewById(requireView, R.id.tv_school_name_peek)) != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new FragmentAaaTestBinding((ConstraintLayout) requireView, nestedScrollView, rLinearLayout, appBarLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(i2)));
    }
}
