package com.dorbevo.sigma.chat.databinding;

import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import me.simple.fwtv.FontWeightTextView;

/**
 * The root is the Rive animation view itself. The title, subtitle and footer text views are held
 * with it, and getRoot returns that animation view.
 */
public final class ChatEmptyViewBinding implements ViewBinding {
    private final RiveAnimationView rootView;
    public final FontWeightTextView titleView;
    public final FontWeightTextView subtitleView;
    public final FontWeightTextView footerView;

    public ChatEmptyViewBinding(RiveAnimationView rootView, FontWeightTextView titleView, FontWeightTextView subtitleView, FontWeightTextView footerView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final RiveAnimationView getRoot() {
        return (RiveAnimationView) this.rootView;
    }
}
