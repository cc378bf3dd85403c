/*
 * Binds one app row: an icon, a name text and a line view under a ConstraintLayout root. bind
 * checks four child ids in a fixed order and throws at the first one that is missing. When all are
 * present, it builds the binding from three of the found views plus the root.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;

public final class ItemConnectAppBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final View line;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ConstraintLayout root;

    /**
     * Argument order is root, icon, line, name; the line parameter is a plain View, so any widget
     * type is accepted there.
     */
    public ItemConnectAppBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull View view, @NonNull TextView textView) {
        this.root = constraintLayout;
        this.icon = imageView;
        this.line = view;
        this.nameText = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ItemConnectAppBinding bind(@NonNull View view) {
        int id = R.id.ivAppIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.ivArrow;
            // An ivArrow ImageView must exist for bind to succeed, but no field holds it; it can
            // still be reached through getRoot().
            if (((ImageView) ViewBindings.findChildViewById(view, id)) != null) {
                // ivLine is read as a plain View, so its widget class can change in the layout
                // without breaking bind.
                id = R.id.ivLine;
                View findChildViewById = ViewBindings.findChildViewById(view, id);
                if (findChildViewById != null) {
                    id = R.id.tvAppName;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        return new ItemConnectAppBinding((ConstraintLayout) view, imageView, findChildViewById, textView);
                    }
                }
            }
        }
        // id is the id that failed; for example, it is R.id.tvAppName when only the name text is
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
