/*
 * Binds dialog_fragment_user_ranking_list, whose FrameLayout root holds a close icon, date text, a
 * scroll view, a prize count row, a RecyclerView, a school avatar and name, a tip icon, a
 * total-number row and a placeholder view. Only the three-argument inflate is offered, and it does
 * the lookups itself rather than through a separate bind. Each find is nested inside the previous
 * success, so once an earlier view is missing no later view is searched for. When every lookup
 * succeeds, the constructor receives the views in the same order; otherwise control falls through
 * to the single throw.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.CharSplitTextView;
import com.ruffian.library.widget.RLinearLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * Fields are public, final and unannotated. They are set once in the constructor and never
 * reassigned, so a binding always points at the views of the tree it was built from.
 */
public final class DialogFragmentUserRankingListBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final AppCompatImageView closeIv;
    public final FontWeightTextView dateDescTv;
    public final NestedScrollView nsv;
    public final RLinearLayout prizeCountLl;
    public final FontWeightTextView prizeCountTv;
    public final RecyclerView rv;
    public final ShapeableImageView schoolAvatarIv;
    public final FontWeightTextView schoolNameTv;
    public final AppCompatImageView tipIv;
    public final LinearLayout totalNumLl;
    public final CharSplitTextView totalNumTv;
    public final FontWeightTextView totalNumUnitTv;
    public final View placeholderView;

    /**
     * The constructor does no checks, and several arguments share a type: four FontWeightTextView
     * and two AppCompatImageView. A misordered call therefore compiles and swaps fields such as
     * dateDescTv and schoolNameTv.
     */
    public DialogFragmentUserRankingListBinding(FrameLayout rootView, AppCompatImageView closeIv, FontWeightTextView dateDescTv, NestedScrollView nsv, RLinearLayout prizeCountLl, FontWeightTextView prizeCountTv, RecyclerView rv, ShapeableImageView schoolAvatarIv, FontWeightTextView schoolNameTv, AppCompatImageView tipIv, LinearLayout totalNumLl, CharSplitTextView totalNumTv, FontWeightTextView totalNumUnitTv, View placeholderView) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.dateDescTv = dateDescTv;
        this.nsv = nsv;
        this.prizeCountLl = prizeCountLl;
        this.prizeCountTv = prizeCountTv;
        this.rv = rv;
        this.schoolAvatarIv = schoolAvatarIv;
        this.schoolNameTv = schoolNameTv;
        this.tipIv = tipIv;
        this.totalNumLl = totalNumLl;
        this.totalNumTv = totalNumTv;
        this.totalNumUnitTv = totalNumUnitTv;
        this.placeholderView = placeholderView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated detached; parent supplies layout params, and the root is added to it
     * only when attachToParent is true. A view found with the wrong
     * type throws ClassCastException here, not the missing-view error below.
     */
    public static DialogFragmentUserRankingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false. With true, addView on a null
        // parent throws before any lookup runs.
        View root = inflater.inflate(R.layout.dialog_fragment_user_ranking_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id is reassigned before each lookup and read by the throw at the end, so it must always
        // hold the id currently being searched for. Keep that pattern when adding a view.
        int id = R.id.dialog_user_ranking_list_close_iv;
        AppCompatImageView closeIv = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (closeIv != null) {
            id = R.id.dialog_user_ranking_list_date_desc_tv;
            FontWeightTextView dateDescTv = (FontWeightTextView) ViewBindings.findChildViewById(root, id);
            if (dateDescTv != null) {
                id = R.id.dialog_user_ranking_list_nsv;
                // findChildViewById skips root itself, so an id placed on the layout's own root
                // element would not satisfy any of these lookups.
                NestedScrollView nsv = (NestedScrollView) ViewBindings.findChildViewById(root, id);
                if (nsv != null) {
                    id = R.id.dialog_user_ranking_list_prize_count_ll;
                    RLinearLayout prizeCountLl = (RLinearLayout) ViewBindings.findChildViewById(root, id);
                    if (prizeCountLl != null) {
                        id = R.id.dialog_user_ranking_list_prize_count_tv;
                        FontWeightTextView prizeCountTv = (FontWeightTextView) ViewBindings.findChildViewById(root, id);
                        if (prizeCountTv != null) {
                            id = R.id.dialog_user_ranking_list_rv;
                            RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(root, id);
                            if (rv != null) {
                                id = R.id.dialog_user_ranking_list_school_avatar_iv;
                                ShapeableImageView schoolAvatarIv = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                                if (schoolAvatarIv != null) {
                                    id = R.id.dialog_user_ranking_list_school_name_tv;
                                    FontWeightTextView schoolNameTv = (FontWeightTextView) ViewBindings.findChildViewById(root, id);
                                    if (schoolNameTv != null) {
                                        id = R.id.dialog_user_ranking_list_tip_iv;
                                        AppCompatImageView tipIv = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                                        if (tipIv != null) {
                                            id = R.id.dialog_user_ranking_total_num_ll;
                                            // totalNumLl is a plain LinearLayout while
                                            // prizeCountLl is an RLinearLayout. Each cast must
                                            // match the class the layout declares for that id.
                                            LinearLayout totalNumLl = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                            if (totalNumLl != null) {
                                                id = R.id.dialog_user_ranking_total_num_tv;
                                                CharSplitTextView totalNumTv = (CharSplitTextView) ViewBindings.findChildViewById(root, id);
                                                if (totalNumTv != null) {
                                                    id = R.id.dialog_user_ranking_total_num_unit_tv;
                                                    FontWeightTextView totalNumUnitTv = (FontWeightTextView) ViewBindings.findChildViewById(root, id);
                                                    if (totalNumUnitTv != null) {
                                                        id = R.id.dialog_user_ranking_list_placeholder_view;
                                                        // The placeholder is kept as a plain View, so any
                                                        // widget class with this id satisfies the lookup
                                                        // without a cast.
                                                        View placeholderView = ViewBindings.findChildViewById(root, id);
                                                        if (placeholderView != null) {
                                                            // All fourteen views were found. The cast requires
                                                            // the layout's root element to be a FrameLayout, or
                                                            // this throws ClassCastException.
                                                            return new DialogFragmentUserRankingListBinding((FrameLayout) root, closeIv, dateDescTv, nsv, prizeCountLl, prizeCountTv, rv, schoolAvatarIv, schoolNameTv, tipIv, totalNumLl, totalNumTv, totalNumUnitTv, placeholderView);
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
        }
        // Reached when any of the thirteen checks fails. If closeIv is found but dateDescTv is
        // not, id still holds the date text id and the message ends with
        // dialog_user_ranking_list_date_desc_tv.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

}
