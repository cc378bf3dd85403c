/*
 * Builds the data-import layout binding from a fragment's inflated root by looking up six required
 * child views by ID in a fixed order and casting each one to its widget type. A lookup runs only
 * if the one before it found its view. The first missing ID therefore ends the chain, and its
 * resource name goes into the thrown exception.
 */
package com.dorbevo.sigma.connect.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.FragmentDataImportLayoutBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

public final class ViewBindingCreator extends Lambda<Object> implements Function1<Object, Object> {
    public ViewBindingCreator() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // requireView throws IllegalStateException when the fragment has no view, so this can only
        // run while the fragment's view exists.
        View requireView = ((Fragment) o).requireView();
        // viewId is overwritten just before each lookup, so when one returns null it still holds
        // the failing ID. For example, with the toolbar present but iv_back absent, the exception
        // names iv_back.
        int viewId = R.id.cl_tool_bar;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(requireView, viewId);
        if (constraintLayout != null) {
            viewId = R.id.iv_back;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(requireView, viewId);
            if (imageView != null) {
                viewId = R.id.rcv_import;
                EpoxyRecyclerView epoxyRecyclerView = (EpoxyRecyclerView) ViewBindings.findChildViewById(requireView, viewId);
                if (epoxyRecyclerView != null) {
                    viewId = R.id.srl_diary_in_connect;
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(requireView, viewId);
                    if (smartRefreshLayout != null) {
                        viewId = R.id.tv_help;
                        FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(requireView, viewId);
                        if (fontWeightTextView != null) {
                            viewId = R.id.tv_title;
                            TextViewPlus textViewPlus = (TextViewPlus) ViewBindings.findChildViewById(requireView, viewId);
                            if (textViewPlus != null) {
                                // The root itself is cast to ConstraintLayout, so a layout whose
                                // root has another type fails here with a ClassCastException
                                // instead of the exception below.
                                return new FragmentDataImportLayoutBinding((ConstraintLayout) requireView, constraintLayout, imageView, epoxyRecyclerView, smartRefreshLayout, fontWeightTextView, textViewPlus);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(viewId)));
    }
}
