package com.dorbevo.sigma.run.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class DialogLordeVioNavBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView backIcon;
    public final FontWeightTextView firstTab;
    public final FontWeightTextView secondTab;
    public final FontWeightTextView thirdTab;

    /**
     * The three tabs share one type, so misordering them still compiles.
     */
    public DialogLordeVioNavBinding(LinearLayout root, AppCompatImageView backIcon, FontWeightTextView firstTab, FontWeightTextView secondTab, FontWeightTextView thirdTab) {
        this.rootView = root;
        this.backIcon = backIcon;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
