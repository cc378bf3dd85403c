/*
 * Gives typed access to an error layout's root ConstraintLayout and four children: a tool bar, a
 * back image, an action text and an error message text. bind takes an already inflated root and
 * resolves each child by id through a labeled block. It returns a complete binding or throws
 * NullPointerException naming the absent id.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;

/**
 * Binds fragment_connect_error_layout: the tool bar with its back button, and the action text.
 */
public final class FragmentConnectErrorLayoutBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final ConstraintLayout clToolBar;

    public final ImageView ivBack;

    public final TextView tvAction;

    public final TextView tvErrorMessage;

    /**
     * tvAction and tvErrorMessage are both TextViews, so swapping them at a call site compiles
     * without complaint; keep the action text before the message text.
     */
    public FragmentConnectErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar,
            @NonNull ImageView ivBack, @NonNull TextView tvAction, @NonNull TextView tvErrorMessage) {
        this.root = rootView;
        this.clToolBar = clToolBar;
        this.ivBack = ivBack;
        this.tvAction = tvAction;
        this.tvErrorMessage = tvErrorMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * All four ids are required; the exception names the first one missing.
     */
    @NonNull
    public static FragmentConnectErrorLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out of this block with id still holding the id just searched,
        // so the code after the block can name it.
        missingId: {
            id = R.id.cl_tool_bar;
            ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
            if (clToolBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_action;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            // tv_error_message is searched last, so it is reported only when the other three ids
            // were all found.
            id = R.id.tv_error_message;
            TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMessage == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the layout's top element is not a
            // ConstraintLayout, after all four lookups have succeeded.
            return new FragmentConnectErrorLayoutBinding((ConstraintLayout) rootView, clToolBar, ivBack, tvAction, tvErrorMessage);
        }
        // getResourceName turns the failed int id back into a readable name, such as one ending in
        // id/tv_action.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
