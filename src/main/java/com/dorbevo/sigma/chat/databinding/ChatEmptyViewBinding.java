package com.dorbevo.sigma.chat.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import com.dorbevo.sigma.chat.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * The root is the Rive animation view itself. The title, subtitle and footer text views are held
 * with it, and getRoot returns that animation view. Bound from chat_empty_view (see bind), the root
 * is the layout's container, which holds the animation view and the three suggestion rows; the
 * title, subtitle and footer views are then null, as that layout has none.
 */
public final class ChatEmptyViewBinding implements ViewBinding {
    private final View rootView;
    public final FontWeightTextView titleView;
    public final FontWeightTextView subtitleView;
    public final FontWeightTextView footerView;
    public final RiveAnimationView emptyRiveView;
    public final FontWeightTextView emptySug1;
    public final FontWeightTextView emptySug2;
    public final FontWeightTextView emptySug3;

    public ChatEmptyViewBinding(RiveAnimationView rootView, FontWeightTextView titleView, FontWeightTextView subtitleView, FontWeightTextView footerView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
        this.emptyRiveView = rootView;
        this.emptySug1 = null;
        this.emptySug2 = null;
        this.emptySug3 = null;
    }

    public ChatEmptyViewBinding(View rootView, RiveAnimationView emptyRiveView, FontWeightTextView emptySug1, FontWeightTextView emptySug2, FontWeightTextView emptySug3) {
        this.rootView = rootView;
        this.titleView = null;
        this.subtitleView = null;
        this.footerView = null;
        this.emptyRiveView = emptyRiveView;
        this.emptySug1 = emptySug1;
        this.emptySug2 = emptySug2;
        this.emptySug3 = emptySug3;
    }

    public static ChatEmptyViewBinding bind(View view) {
        return new ChatEmptyViewBinding(
                view,
                view.findViewById(R.id.empty_rive_view),
                view.findViewById(R.id.empty_sug_1),
                view.findViewById(R.id.empty_sug_2),
                view.findViewById(R.id.empty_sug_3));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
