package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutCurveTagBinding implements ViewBinding {
    public final FontWeightTextView endLabel;
    public final ImageView icon;
    public final View root;
    public final FontWeightTextView startLabel;

    /**
     * Arguments are root, icon, start label, then end label. The two FontWeightTextView arguments
     * share a type, so swapping them compiles but swaps the labels.
     */
    public LayoutCurveTagBinding(View root, ImageView imageView, FontWeightTextView fontWeightTextView, FontWeightTextView fontWeightTextView2) {
        this.root = root;
        this.icon = imageView;
        this.startLabel = fontWeightTextView;
        this.endLabel = fontWeightTextView2;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
