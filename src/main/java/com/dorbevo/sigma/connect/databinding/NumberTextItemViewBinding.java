package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * root is a plain View, so any container type works. The constructor takes the tip text before
 * its number.
 */
public final class NumberTextItemViewBinding implements ViewBinding {

    public final View root;

    public final FontWeightTextView tvTipsNum;

    public final FontWeightTextView tvTips;

    public NumberTextItemViewBinding(@NonNull View rootView, @NonNull FontWeightTextView tvTips, @NonNull FontWeightTextView tvTipsNum) {
        this.root = rootView;
        this.tvTips = tvTips;
        this.tvTipsNum = tvTipsNum;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
