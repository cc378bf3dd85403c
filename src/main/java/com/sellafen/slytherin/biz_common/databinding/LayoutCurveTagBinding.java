/*
 * Binds the curve tag layout: an icon ImageView and start and end FontWeightTextView labels under
 * one root. bind checks the three ids in order and constructs the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException whose message names the id of the first
 * child not found.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutCurveTagBinding implements ViewBinding {
    public final FontWeightTextView endLabel;
    public final ImageView icon;
    public final View root;
    public final FontWeightTextView startLabel;

    /**
     * The parameters are root, icon, start label, end label. Both labels have the same type, so
     * passing them in the wrong order would still compile.
     */
    public LayoutCurveTagBinding(View root, ImageView imageView, FontWeightTextView fontWeightTextView, FontWeightTextView fontWeightTextView2) {
        this.root = root;
        this.icon = imageView;
        this.startLabel = fontWeightTextView;
        this.endLabel = fontWeightTextView2;
    }

    /**
     * Looks up icon, start_label, then end_label among the children of root; the first one missing
     * is named in the exception.
     */
    public static LayoutCurveTagBinding bind(View root) {
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(root, id);
        if (icon != null) {
            // id advances with each lookup, so the failure message after the nested ifs names
            // whichever id returned null. For example, a missing end_label yields its name even
            // though icon and start_label were found.
            id = R.id.start_label;
            FontWeightTextView startLabel = ViewBindings.findChildViewById(root, id);
            if (startLabel != null) {
                id = R.id.end_label;
                FontWeightTextView endLabel = ViewBindings.findChildViewById(root, id);
                if (endLabel != null) {
                    return new LayoutCurveTagBinding(root, icon, startLabel, endLabel);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
