package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class LayoutCurveClickViewBinding implements ViewBinding {
    public final ImageView icon;
    public final View root;

    /**
     * Both fields are final and are set only here.
     */
    public LayoutCurveClickViewBinding(View root, ImageView imageView) {
        this.root = root;
        this.icon = imageView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
