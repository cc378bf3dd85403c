package com.dorbevo.sigma.chat.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

/**
 * Both layouts share a type, so swapping the first two constructor arguments still compiles.
 * getRoot must return rootLayout, not suggestionContainer.
 */
public final class MessageSugViewLayoutBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout suggestionContainer;
    public final FontWeightTextView textView;

    public MessageSugViewLayoutBinding(LinearLayout rootLayout, LinearLayout suggestionContainer, FontWeightTextView textView) {
        this.rootLayout = rootLayout;
        this.suggestionContainer = suggestionContainer;
        this.textView = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootLayout;
    }
}
