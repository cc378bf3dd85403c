package com.dorbevo.sigma.account.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is a plain View, so no layout type is assumed for the root.
 */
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
}
