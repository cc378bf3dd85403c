/*
 * Holds a permission row with three FontWeightTextViews for title, description and state. inflate
 * requires a parent, inflates into it and binds against it, so getRoot returns the caller's
 * container.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

import me.simple.fwtv.FontWeightTextView;

public final class ViewSettingPermissionItemBinding implements ViewBinding {
    public final View rootView;

    /**
     * Set from the constructor's second argument.
     */
    public final FontWeightTextView titleText;

    /** The row's title (tv_title); titleText is the description under it (tv_desc). */
    public final FontWeightTextView titleView;

    /** The state shown at the row's end (tv_state). */
    public final FontWeightTextView valueView;

    /**
     * The argument order is titleView, titleText, valueView, which differs from the field order.
     * Both leading arguments have the same type, so swapping them compiles and puts the
     * description where the title belongs.
     */
    public ViewSettingPermissionItemBinding(View rootView, FontWeightTextView titleView,
            FontWeightTextView titleText, FontWeightTextView valueView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /** The layout's root is a merge tag, so its views are added to parent. */
    public static ViewSettingPermissionItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_setting_permission_item, parent);
        // Binding against parent means a tv_title, tv_desc or tv_state already in it can be
        // matched before the new ones.
        return bind(parent);
    }

    public static ViewSettingPermissionItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run tv_title, tv_desc, then tv_state. The first null stops the block, and
            // its id goes into the message.
            id = R.id.tv_title;
            FontWeightTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            FontWeightTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_state;
            FontWeightTextView valueView = ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            return new ViewSettingPermissionItemBinding(rootView, titleView, titleText, valueView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
