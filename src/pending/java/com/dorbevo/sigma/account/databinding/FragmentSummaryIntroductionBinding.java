package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Holds three child views. getRoot() returns the image view's parent, so the image view must
 * remain a direct child of the root.
 */
@SuppressWarnings("all")
public final class FragmentSummaryIntroductionBinding implements ViewBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RiveAnimationView riveView;
    @NonNull
    public final FontWeightTextView textView;
    
    /**
     * Parameters follow the field order: image, Rive, then text view.
     */
    public FragmentSummaryIntroductionBinding(@NonNull ImageView imageView,
        @NonNull RiveAnimationView riveView, @NonNull FontWeightTextView textView) {
        this.imageView = imageView;
        this.riveView = riveView;
        this.textView = textView;
    }
    
    // The root view is not kept; the image view's parent stands in for it.
    @Override
    @NonNull
    public View getRoot() {
        return (View) imageView.getParent();
    }
}
