package com.dorbevo.sigma.run.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class DialogLordeVioNavBinding implements ViewBinding {
    public final AppCompatImageView backIcon;
    public final FontWeightTextView firstTab;
    public final FontWeightTextView secondTab;
    public final FontWeightTextView thirdTab;

    /**
     * Only the back icon and the three tabs are kept from the arguments; root is not held. The
     * three tabs share one type, so misordering them still compiles.
     */
    public DialogLordeVioNavBinding(LinearLayout root, AppCompatImageView backIcon, FontWeightTextView firstTab, FontWeightTextView secondTab, FontWeightTextView thirdTab) {
        this.backIcon = backIcon;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
    }
}
