/*
 * Binds a list item that shows a year-month text between top and bottom line views. bind requires
 * four children to exist: the text, both lines and a node RView. Only the first three are stored,
 * and the constructor receives no root.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

public final class ConnectRecycleItemTimeLineYearMonthBinding implements ViewBinding {
    @NonNull
    public final View viewLineBottom;
    @NonNull
    public final View viewLineTop;
    @NonNull
    public final FontWeightTextView yearMonthText;

    /**
     * Argument order is the text, then the bottom line, then the top line; both lines are plain
     * Views, so swapping them at a call site compiles without complaint.
     */
    public ConnectRecycleItemTimeLineYearMonthBinding(@NonNull FontWeightTextView fontWeightTextView, @NonNull View view, @NonNull View view2) {
        this.yearMonthText = fontWeightTextView;
        this.viewLineBottom = view;
        this.viewLineTop = view2;
    }

    // This binding keeps no reference to its root view.
    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return null;
    }

    @NonNull
    public static ConnectRecycleItemTimeLineYearMonthBinding bind(@NonNull View view) {
        int id = R.id.tv_year_month;
        FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (fontWeightTextView != null) {
            id = R.id.view_line_bottom;
            View findChildViewById = ViewBindings.findChildViewById(view, id);
            if (findChildViewById != null) {
                id = R.id.view_line_top;
                View findChildViewById2 = ViewBindings.findChildViewById(view, id);
                if (findChildViewById2 != null) {
                    id = R.id.view_time_line_node;
                    // view_time_line_node has to be present for bind to succeed, yet no field
                    // refers to it, so code that needs the node must look it up from the view
                    // passed to bind.
                    if ((RView) ViewBindings.findChildViewById(view, id) != null) {
                        // bind throws ClassCastException here, before the binding is built, when
                        // the given root is not a ConstraintLayout.
                        ConstraintLayout rootView = (ConstraintLayout) view;
                        return new ConnectRecycleItemTimeLineYearMonthBinding(fontWeightTextView, findChildViewById, findChildViewById2);
                    }
                }
            }
        }
        // id holds the id whose lookup failed; for example, it is R.id.view_line_top when only the
        // top line is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
