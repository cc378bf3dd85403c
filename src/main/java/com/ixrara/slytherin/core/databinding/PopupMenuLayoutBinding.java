package com.ixrara.slytherin.core.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PopupMenuLayoutBinding implements ViewBinding {
    public final LinearLayout headerLayout;
    public final LinearLayout contentLayout;

    public PopupMenuLayoutBinding(LinearLayout headerLayout, LinearLayout contentLayout) {
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
    }

    /**
     * The root handed out is headerLayout; contentLayout is reached only through its own field.
     */
    @Override
    public LinearLayout getRoot() {
        return headerLayout;
    }
}
