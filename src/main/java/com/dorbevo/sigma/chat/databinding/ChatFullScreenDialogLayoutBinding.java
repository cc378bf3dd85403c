/*
 * Holds the views of the full-screen dialog layout as public final fields, set once by the
 * constructor from references the caller has already found. Nothing here looks views up, and
 * getRoot hands back the outer FrameLayout.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixrara.slytherin.core.view.RoundCornerFrameLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds chat_full_screen_dialog_layout; ChatFullScreenDialogFragment looks the views up itself.
 */
public final class ChatFullScreenDialogLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout bottomContentArea;
    public final RoundCornerFrameLayout container;
    public final LinearLayout contentArea;
    public final View dimBackground;
    public final ImageView ivClose;
    public final ImageView titlePicView;
    public final FontWeightTextView titleTextView;
    public final LinearLayout topBarLayout;
    public final View topBlankArea;

    /**
     * Stores each reference as given, with no null checks. Several parameters share a type (two
     * LinearLayouts, two ImageViews, two plain Views), so swapping them in a call still compiles
     * but binds the wrong views.
     */
    public ChatFullScreenDialogLayoutBinding(FrameLayout rootView, ConstraintLayout bottomContentArea, RoundCornerFrameLayout container, LinearLayout contentArea, View dimBackground, ImageView ivClose, ImageView titlePicView, FontWeightTextView titleTextView, LinearLayout topBarLayout, View topBlankArea) {
        this.rootView = rootView;
        this.bottomContentArea = bottomContentArea;
        this.container = container;
        this.contentArea = contentArea;
        this.dimBackground = dimBackground;
        this.ivClose = ivClose;
        this.titlePicView = titlePicView;
        this.titleTextView = titleTextView;
        this.topBarLayout = topBarLayout;
        this.topBlankArea = topBlankArea;
    }

    /**
     * Returns FrameLayout rather than View, a covariant override of ViewBinding's method, so
     * callers get the root's real type without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
