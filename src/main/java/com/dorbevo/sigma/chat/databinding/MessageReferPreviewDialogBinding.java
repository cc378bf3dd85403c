/*
 * Pairs a FrameLayout root with the text view that shows the preview, and getRoot returns that
 * frame. Both views come only through the constructor, which stores them as given.
 */
package com.dorbevo.sigma.chat.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class MessageReferPreviewDialogBinding implements ViewBinding {
    public final FrameLayout rootLayout;
    public final FontWeightTextView previewText;

    public MessageReferPreviewDialogBinding(FrameLayout rootLayout, FontWeightTextView previewText) {
        this.rootLayout = rootLayout;
        this.previewText = previewText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootLayout;
    }
}
