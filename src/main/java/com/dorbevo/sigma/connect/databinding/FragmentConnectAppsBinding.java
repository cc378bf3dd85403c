/*
 * Gives typed access to a layout's root ConstraintLayout, its tool bar, a back image and an
 * EpoxyRecyclerView list. The caller passes in an already inflated root. bind resolves each child
 * once, so later code reads fields instead of repeating findViewById.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.dorbevo.sigma.connect.R;

/**
 * Binds fragment_connect_apps: the tool bar with its back button, and the app list.
 */
public final class FragmentConnectAppsBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final ConstraintLayout clToolBar;

    public final ImageView ivBack;

    public final EpoxyRecyclerView rcvDiary;

    public FragmentConnectAppsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar,
            @NonNull ImageView ivBack, @NonNull EpoxyRecyclerView rcvDiary) {
        this.root = rootView;
        this.clToolBar = clToolBar;
        this.ivBack = ivBack;
        this.rcvDiary = rcvDiary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * All three ids are required; the exception names the first one missing.
     */
    @NonNull
    public static FragmentConnectAppsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed check break to the shared throw below, with id still
        // set to the id being checked; a return from inside the block is the only way to skip that
        // throw.
        missingId: {
            id = R.id.cl_tool_bar;
            // findChildViewById is generic, so its result type comes from the variable; a view of
            // another class under this id throws ClassCastException on assignment, not the message
            // below.
            ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
            if (clToolBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rcv_diary;
            EpoxyRecyclerView rcvDiary = ViewBindings.findChildViewById(rootView, id);
            if (rcvDiary == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout's top element is not a
            // ConstraintLayout.
            return new FragmentConnectAppsBinding((ConstraintLayout) rootView, clToolBar, ivBack, rcvDiary);
        }
        // getResourceName gives the full resource name; for example, it ends in id/iv_back when
        // only the back image is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
