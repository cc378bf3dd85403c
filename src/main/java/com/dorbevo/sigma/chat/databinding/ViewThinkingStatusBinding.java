/*
 * Holds a rolling text view and a shimmer text view. getRoot returns the rolling text view, so the
 * shimmer view is reached only through its own field, never as the root. Both are stored exactly
 * as passed to the constructor.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.view.text.ShimmerTextView;
import com.dorbevo.sigma.chat.view.text.VerticalRollingTextView;

public final class ViewThinkingStatusBinding implements ViewBinding {
    public final VerticalRollingTextView rollingText;
    public final ShimmerTextView shimmerText;

    public ViewThinkingStatusBinding(VerticalRollingTextView rollingText, ShimmerTextView shimmerText) {
        this.rollingText = rollingText;
        this.shimmerText = shimmerText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rollingText;
    }
}
