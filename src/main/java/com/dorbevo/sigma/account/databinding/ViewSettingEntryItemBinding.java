/*
 * Holds a settings row made of a title and a value FontWeightTextView. inflate puts the row's
 * views directly into the caller's parent and then binds against that parent, so rootView is the
 * caller's container rather than a view the row owns.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.account.R;

import me.simple.fwtv.FontWeightTextView;

public final class ViewSettingEntryItemBinding implements ViewBinding {
    public final View rootView;

    public final FontWeightTextView titleText;

    public final FontWeightTextView valueText;

    public ViewSettingEntryItemBinding(View rootView, FontWeightTextView titleText,
            FontWeightTextView valueText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /** The layout's root is a merge tag, so its views are added to parent. */
    public static ViewSettingEntryItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout has no root of its own, so it needs a parent to attach to. A null parent
        // throws here, before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_setting_entry_item, parent);
        // bind searches the whole parent, so if the parent already holds another tv_title or
        // tv_value, the lookup may return that view instead of the one just inflated.
        return bind(parent);
    }

    public static ViewSettingEntryItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tv_title;
            FontWeightTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_value;
            FontWeightTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // rootView stays a plain View because it is whatever container was passed in.
            return new ViewSettingEntryItemBinding(rootView, titleText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
