package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;

/**
 * Binds view_training_summary_card.
 */
public final class ViewTrainingSummaryCardBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout summaryWrapper;
    public final LinearLayout summaryPhaseIconContainer;

    public ViewTrainingSummaryCardBinding(FrameLayout rootView, FrameLayout summaryWrapper, LinearLayout summaryPhaseIconContainer) {
        this.rootView = rootView;
        this.summaryWrapper = summaryWrapper;
        this.summaryPhaseIconContainer = summaryPhaseIconContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewTrainingSummaryCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewTrainingSummaryCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_training_summary_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewTrainingSummaryCardBinding bind(View view) {
        return new ViewTrainingSummaryCardBinding(
                (FrameLayout) view,
                view.findViewById(R.id.summary_wrapper),
                view.findViewById(R.id.summary_phase_icon_container));
    }
}
