/*
 * Holds a traffic item's root FrameLayout with its icon, inner LinearLayout container and label,
 * and getRoot returns the FrameLayout so the layout can be attached as one unit.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutTrafficViewBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView iconView;
    public final LinearLayout containerView;
    public final TextView labelView;

    /**
     * Stores the four references unchecked.
     */
    public LayoutTrafficViewBinding(FrameLayout rootView, ImageView iconView, LinearLayout containerView, TextView labelView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.containerView = containerView;
        this.labelView = labelView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
