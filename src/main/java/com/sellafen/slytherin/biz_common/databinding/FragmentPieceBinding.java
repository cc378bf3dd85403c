/*
 * Binds the fourteen children of the fragment_piece layout to fields under a ConstraintLayout
 * root: images, two LinearLayouts, TextViews and a TextureRenderViewV2. bind looks the views up in
 * a loop over an ID array and casts each result by its position. So the array order and the
 * constructor's argument order must agree. Every field is final and set once.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvodex.xyalphaplayer.coreView.TextureRenderViewV2;
import com.sellafen.slytherin.biz_common.R;

public final class FragmentPieceBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView btnClose;
    /**
     * Filled from the view with ID piece_last_frame, the second entry in bind's ID array.
     */
    public final ImageView ivSportScoreValue;
    public final LinearLayout piecesContainer;
    public final TextView pieceContent;
    public final TextView pieceName;
    public final TextView pieceSource;
    public final LinearLayout revealActionContainer;
    public final TextView shareMoments;
    public final TextView shareQq;
    public final TextView shareQzone;
    public final TextView shareSave;
    public final TextView shareWechat;
    public final TextView shareXhs;
    public final TextureRenderViewV2 videoView;

    public FragmentPieceBinding(ConstraintLayout rootView, ImageView btnClose, ImageView ivSportScoreValue,
            LinearLayout piecesContainer, TextView pieceContent, TextView pieceName, TextView pieceSource,
            LinearLayout revealActionContainer, TextView shareMoments, TextView shareQq, TextView shareQzone,
            TextView shareSave, TextView shareWechat, TextView shareXhs, TextureRenderViewV2 videoView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.ivSportScoreValue = ivSportScoreValue;
        this.piecesContainer = piecesContainer;
        this.pieceContent = pieceContent;
        this.pieceName = pieceName;
        this.pieceSource = pieceSource;
        this.revealActionContainer = revealActionContainer;
        this.shareMoments = shareMoments;
        this.shareQq = shareQq;
        this.shareQzone = shareQzone;
        this.shareSave = shareSave;
        this.shareWechat = shareWechat;
        this.shareXhs = shareXhs;
        this.videoView = videoView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * parent supplies the root's layout params even when the root is not attached. attachToParent
     * true requires a non-null parent.
     */
    public static FragmentPieceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_piece, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPieceBinding bind(View rootView) {
        // Each position here is the index read back from views below. For example,
        // piece_video_view sits at index 13 and is cast to TextureRenderViewV2. Inserting or
        // moving an ID shifts every later cast.
        int[] ids = {R.id.piece_close, R.id.piece_last_frame, R.id.piece_pieces_container, R.id.piece_content,
                R.id.piece_name, R.id.piece_source, R.id.piece_reveal_action_container, R.id.piece_share_moments,
                R.id.piece_share_qq, R.id.piece_share_qzone, R.id.piece_share_save, R.id.piece_share_wechat,
                R.id.piece_share_xhs, R.id.piece_video_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The result is stored as a plain View, so a view of the wrong type at an ID shows up
            // only at the casts below, as a ClassCastException, not here.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Throws on the first ID in array order that has no view and names it by its full
                // resource name. Later IDs are not checked.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The ConstraintLayout cast fails if bind is given a root of any other type.
        return new FragmentPieceBinding((ConstraintLayout) rootView, (ImageView) views[0], (ImageView) views[1],
                (LinearLayout) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
                (LinearLayout) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9],
                (TextView) views[10], (TextView) views[11], (TextView) views[12], (TextureRenderViewV2) views[13]);
    }
}
