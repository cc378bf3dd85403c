/*
 * Holds the views of the debug page as final fields, so DebugActivity reaches them directly;
 * getRoot() returns the ConstraintLayout the page is built on.
 */
package com.ixrara.debug.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of debug_page_layout. DebugActivity fills this only after finding every view, so no field
 * is null.
 */
public final class DebugPageLayoutBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ImageView backBtn;
    public final LinearLayout container;
    public final TextView title;
    public final View topLine;

    /**
     * Stores the views as given and checks none of them, so the caller must find them all first.
     */
    public DebugPageLayoutBinding(ConstraintLayout rootView, ImageView backBtn, LinearLayout container, TextView title, View topLine) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.container = container;
        this.title = title;
        this.topLine = topLine;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
