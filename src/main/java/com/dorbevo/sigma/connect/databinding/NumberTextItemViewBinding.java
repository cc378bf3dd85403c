package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * root is a plain View, so any container type works. The constructor takes the value text before
 * the unit text.
 */
public final class NumberTextItemViewBinding implements ViewBinding {

    public final View root;

    public final FontWeightTextView unitText;

    public final FontWeightTextView valueText;

    public NumberTextItemViewBinding(@NonNull View rootView, @NonNull FontWeightTextView valueText, @NonNull FontWeightTextView unitText) {
        this.root = rootView;
        this.valueText = valueText;
        this.unitText = unitText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
