/*
 * Holds typed references to the views of a school PK dialog layout, so callers can reach each
 * child without repeated lookups. The static bind method resolves every required child under an
 * already inflated root, stopping at the first absent ID, and passes the found views to the
 * constructor. Once built, the object only exposes these final references, and getRoot returns the
 * top ConstraintLayout.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import me.simple.fwtv.FontWeightTextView;

import org.libpag.PAGView;

/**
 * Each field is final and set once in the constructor, so a binding stays tied to the single view
 * tree it was built from.
 */
public final class DialogFragmentSchoolPkBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout cardContainer;

    @NonNull
    public final RFrameLayout flLeft;

    @NonNull
    public final RConstraintLayout flRight;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final PAGView ivCurrentPk;

    @NonNull
    public final AppCompatImageView ivPkStatus;

    @NonNull
    public final PAGView lottBg;

    /**
     * Top of the bound tree; getRoot returns this value.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FontWeightTextView tvCountdownTime;

    @NonNull
    public final FontWeightTextView tvNextPk;

    @NonNull
    public final FontWeightTextView tvSuccessSchool;

    /**
     * Only assigns arguments to fields with no lookups or checks, so callers passing views
     * directly must supply children of root themselves; bind is the path that verifies them.
     */
    public DialogFragmentSchoolPkBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clCardContainer, @NonNull RFrameLayout flLeft, @NonNull RConstraintLayout flRight, @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull PAGView ivCurrentPk, @NonNull AppCompatImageView ivPkStatus, @NonNull PAGView lottBg, @NonNull FontWeightTextView tvCountdownTime, @NonNull FontWeightTextView tvNextPk, @NonNull FontWeightTextView tvSuccessSchool) {
        this.rootView = root;
        this.cardContainer = clCardContainer;
        this.flLeft = flLeft;
        this.flRight = flRight;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.ivCurrentPk = ivCurrentPk;
        this.ivPkStatus = ivPkStatus;
        this.lottBg = lottBg;
        this.tvCountdownTime = tvCountdownTime;
        this.tvNextPk = tvNextPk;
        this.tvSuccessSchool = tvSuccessSchool;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogFragmentSchoolPkBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a failed branch it still holds the ID
        // that was not found; for example, if fl_right is absent, id equals R.id.fl_right when
        // control falls out of the nesting.
        int id = R.id.cl_card_container;
        ConstraintLayout clCardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clCardContainer != null) {
            id = R.id.fl_left;
            RFrameLayout flLeft = (RFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flLeft != null) {
                id = R.id.fl_right;
                RConstraintLayout flRight = (RConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (flRight != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivBack != null) {
                        id = R.id.iv_bg;
                        ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivBg != null) {
                            id = R.id.iv_current_pk;
                            PAGView ivCurrentPk = (PAGView) ViewBindings.findChildViewById(rootView, id);
                            if (ivCurrentPk != null) {
                                id = R.id.iv_pk_status;
                                AppCompatImageView ivPkStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivPkStatus != null) {
                                    id = R.id.lott_bg;
                                    PAGView lottBg = (PAGView) ViewBindings.findChildViewById(rootView, id);
                                    if (lottBg != null) {
                                        id = R.id.tv_countdown_time;
                                        FontWeightTextView tvCountdownTime = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvCountdownTime != null) {
                                            id = R.id.tv_next_pk;
                                            FontWeightTextView tvNextPk = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvNextPk != null) {
                                                id = R.id.tv_success_school;
                                                FontWeightTextView tvSuccessSchool = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvSuccessSchool != null) {
                                                    id = R.id.tv_yesterday;
                                                    FontWeightTextView tvYesterday = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvYesterday != null) {
                                                        // Casting rootView means bind also requires the
                                                        // passed root to be a ConstraintLayout, otherwise a
                                                        // ClassCastException is thrown here.
                                                        return new DialogFragmentSchoolPkBinding((ConstraintLayout) rootView, clCardContainer, flLeft, flRight, ivBack, ivBg, ivCurrentPk, ivPkStatus, lottBg, tvCountdownTime, tvNextPk, tvSuccessSchool);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the ID of the first missing view into its resource name so the error says which
        // view was absent rather than showing a bare number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
