/*
 * Holds nine view references from one thinking-step row (the title, a TypingTextView for content,
 * a state frame with a loading bar and an image, an end image, a divider and an expandable
 * section), so callers reach them as fields instead of repeated lookups. It has no inflate or bind
 * of its own, so every reference arrives through the constructor.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.view.TypingTextView;
import com.ixrara.slytherin.core.widget.ExpandableLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds chat_thinking_step_view: built by ChatThinkingStepView only after every child view it
 * looks up was found.
 */
public final class ChatThinkingStepViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ExpandableLayout expandableLayout;
    public final FrameLayout flStateLayout;
    public final ImageView ivEndImg;
    public final ImageView ivStateImg;
    public final CircularProgressBar pbLoading;
    public final TypingTextView tvContent;
    public final FontWeightTextView tvTitle;
    public final View viewDivider;

    /**
     * Stores each argument unchanged, with no null or type check, so the binding is only as
     * complete as what the caller passes in.
     */
    public ChatThinkingStepViewBinding(ConstraintLayout root, ExpandableLayout expandableLayout, FrameLayout flStateLayout,
            ImageView ivEndImg, ImageView ivStateImg, CircularProgressBar pbLoading, TypingTextView tvContent,
            FontWeightTextView tvTitle, View viewDivider) {
        this.root = root;
        this.expandableLayout = expandableLayout;
        this.flStateLayout = flStateLayout;
        this.ivEndImg = ivEndImg;
        this.ivStateImg = ivStateImg;
        this.pbLoading = pbLoading;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
    }

    /**
     * Returns the same object as the public root field.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
