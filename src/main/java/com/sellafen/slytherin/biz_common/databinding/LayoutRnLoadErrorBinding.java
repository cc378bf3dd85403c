/*
 * Binds a layout with a title text and an action text. No root field is stored; getRoot derives
 * the root on every call from the title's parent, so titleText must already sit inside its
 * container.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutRnLoadErrorBinding implements ViewBinding {
    public final FontWeightTextView actionText;
    public final FontWeightTextView titleText;

    /**
     * The first argument becomes titleText and the second actionText; getRoot relies on the first
     * one having a parent.
     */
    public LayoutRnLoadErrorBinding(FontWeightTextView fontWeightTextView, FontWeightTextView fontWeightTextView2) {
        this.titleText = fontWeightTextView;
        this.actionText = fontWeightTextView2;
    }

    /** The layout's root: the ConstraintLayout that holds both text views. */
    @Override
    public View getRoot() {
        return (View) this.titleText.getParent();
    }
}
