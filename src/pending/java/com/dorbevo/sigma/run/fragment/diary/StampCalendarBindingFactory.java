package com.dorbevo.sigma.run.fragment.diary;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentStampCalendarBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Builds the binding from the fragment's view and fails fast, naming the first required view that
 * is missing.
 */
// Left out: ids rv_stamp_parent/srl_diary_stamp are in no layout (layout fragment_stamp_calendar is missing).
public final class StampCalendarBindingFactory extends Lambda implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        View requireView = ((Fragment) obj).requireView();
        int viewId = R.id.rv_stamp_parent;

        EpoxyRecyclerView epoxyRecyclerView = (EpoxyRecyclerView) ViewBindings.findChildViewById(requireView, viewId);

        if (epoxyRecyclerView != null) {
            // viewId is reassigned before each lookup so the exception names the view that was not
            // found. For example, if rv_stamp_parent exists but srl_diary_stamp does not, the
            // message names srl_diary_stamp.
            viewId = R.id.srl_diary_stamp;

            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(requireView, viewId);
            if (smartRefreshLayout != null) {
                // The root view must be a ConstraintLayout
                ConstraintLayout root = (ConstraintLayout) requireView;
                return new FragmentStampCalendarBinding(root, epoxyRecyclerView, smartRefreshLayout);
            }
        }
        // Reached when either child view is missing. getResourceName turns the id back into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(viewId)));
    }

    public StampCalendarBindingFactory() {
        super(1);
    }
}
