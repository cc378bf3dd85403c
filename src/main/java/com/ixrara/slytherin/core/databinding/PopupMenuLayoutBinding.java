/*
 * Binds the popup menu layout to typed fields. inflate builds the view tree from the layout
 * resource, attaches it if asked, and hands the root to bind. bind looks up the content child and
 * fails at once if it is absent. The root view itself is exposed as headerLayout and is what
 * getRoot returns.
 */
package com.ixrara.slytherin.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrara.slytherin.core.R;

public final class PopupMenuLayoutBinding implements ViewBinding {
    public final LinearLayout headerLayout;
    public final LinearLayout contentLayout;

    public PopupMenuLayoutBinding(LinearLayout headerLayout, LinearLayout contentLayout) {
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return headerLayout;
    }

    public static PopupMenuLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view afterwards, so the root handed to
        // bind is the inflated view, not the parent. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.popup_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupMenuLayoutBinding bind(View rootView) {
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.content_layout)));
        }
        // The layout's root must itself be a LinearLayout, or this cast throws ClassCastException.
        return new PopupMenuLayoutBinding((LinearLayout) rootView, contentLayout);
    }
}
