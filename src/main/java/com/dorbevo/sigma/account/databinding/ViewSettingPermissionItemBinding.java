package com.dorbevo.sigma.account.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * Exposes only the root view and titleText.
 */
public final class ViewSettingPermissionItemBinding implements ViewBinding {
    public final View rootView;

    public final FontWeightTextView titleText;

    public ViewSettingPermissionItemBinding(View rootView, FontWeightTextView titleView,
            FontWeightTextView titleText, FontWeightTextView valueView) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
