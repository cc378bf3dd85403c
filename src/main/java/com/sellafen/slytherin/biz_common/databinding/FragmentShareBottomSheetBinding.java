/*
 * Binds six children of the fragment_share_bottom_sheet layout under a ConstraintLayout root,
 * including a ShapeableImageView and an EpoxyRecyclerView. inflate builds the tree and calls bind.
 * bind runs each lookup only if the previous one succeeded and returns only from the innermost
 * branch, so any failure drops through to a single throw.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.sellafen.slytherin.biz_common.R;

public final class FragmentShareBottomSheetBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout bottomPanel;
    public final ImageView ivClose;
    public final ShapeableImageView previewImage;
    public final EpoxyRecyclerView rcvShareChannel;
    public final TextView tvDescription;
    public final TextView tvTitle;

    public FragmentShareBottomSheetBinding(ConstraintLayout rootView, LinearLayout bottomPanel, ImageView ivClose,
            ShapeableImageView previewImage, EpoxyRecyclerView rcvShareChannel, TextView tvDescription, TextView tvTitle) {
        this.rootView = rootView;
        this.bottomPanel = bottomPanel;
        this.ivClose = ivClose;
        this.previewImage = previewImage;
        this.rcvShareChannel = rcvShareChannel;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * parent provides layout params for the inflated root either way. The root is added to parent
     * only when attachToParent is true, which then needs a non-null parent.
     */
    public static FragmentShareBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_share_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentShareBottomSheetBinding bind(View rootView) {
        // id is reassigned just before each lookup, so when a lookup returns null and control
        // leaves the nested ifs, id still holds that lookup's ID.
        int id = R.id.share_bottom_panel;
        LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
        if (bottomPanel != null) {
            id = R.id.share_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose != null) {
                id = R.id.share_preview_image;
                ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, id);
                if (previewImage != null) {
                    id = R.id.share_channel_list;
                    // Typed as EpoxyRecyclerView, so a view of another class at share_channel_list
                    // throws ClassCastException on this assignment.
                    EpoxyRecyclerView rcvShareChannel = ViewBindings.findChildViewById(rootView, id);
                    if (rcvShareChannel != null) {
                        id = R.id.share_description;
                        TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                        if (tvDescription != null) {
                            id = R.id.share_title;
                            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // Reached only when all six lookups succeed. The ConstraintLayout
                                // cast fails if rootView is another type.
                                return new FragmentShareBottomSheetBinding((ConstraintLayout) rootView, bottomPanel, ivClose,
                                        previewImage, rcvShareChannel, tvDescription, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        // For example, with share_preview_image missing, id was set to R.id.share_preview_image
        // before its failed lookup. The message names that ID, and the three later lookups never
        // run.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
