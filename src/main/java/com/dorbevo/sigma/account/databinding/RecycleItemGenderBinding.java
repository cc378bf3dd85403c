/*
 * Holds one gender row: an ImageView icon and a FontWeightTextView title inside an
 * RConstraintLayout root. bind uses nested null checks instead of a labelled block, but it still
 * leaves id set to the lookup that failed before building the error.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;
import com.ruffian.library.widget.RConstraintLayout;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemGenderBinding implements ViewBinding {
    public final RConstraintLayout rootView;

    public final ImageView iconView;

    public final FontWeightTextView titleText;

    public RecycleItemGenderBinding(RConstraintLayout rootView, ImageView iconView, FontWeightTextView titleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    public static RecycleItemGenderBinding bind(View view) {
        int id = R.id.iv_icon;
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        // If iv_icon is null, tv_title is never looked up, and id stays iv_icon for the message.
        if (iconView != null) {
            id = R.id.tv_title;
            FontWeightTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                // The RConstraintLayout cast runs only after both children are found.
                return new RecycleItemGenderBinding((RConstraintLayout) view, iconView, titleText);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RConstraintLayout getRoot() {
        return rootView;
    }
}
