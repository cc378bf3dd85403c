package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the icon and badge image views. The constructor takes icon first, then badge, which is the
 * reverse of the field order.
 */
public final class CustomMapVenderLayoutBinding implements ViewBinding {
    public final ImageView badge;
    public final ImageView icon;

    public CustomMapVenderLayoutBinding(ImageView icon, ImageView badge) {
        this.icon = icon;
        this.badge = badge;
    }
}
