/*
 * Binds the top-run school marker layout: inflate builds R.layout.view_top_run_school_marker and
 * passes its root to bind. bind finds seven child views in order and wraps them with the
 * LinearLayout root. The constructor is private, so bind is the only way to get an instance, and
 * an instance exists only when every view was found.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class ViewTopRunSchoolMarkerBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivSchool;
    @NonNull
    public final ImageView ivRankBackground;
    @NonNull
    public final TextView tvRank;
    @NonNull
    public final TextView tvSchoolName;
    @NonNull
    public final TextView tvQzDist;
    @NonNull
    public final LinearLayout llKm;
    @NonNull
    public final TextView tvParticipant;

    /**
     * Stores the views without checks. The argument order must match the fields, since several
     * arguments are TextViews or ImageViews that can swap without a compile error.
     */
    private ViewTopRunSchoolMarkerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSchool, @NonNull ImageView ivRankBackground, @NonNull TextView tvRank, @NonNull TextView tvSchoolName, @NonNull TextView tvQzDist, @NonNull LinearLayout llKm, @NonNull TextView tvParticipant) {
        this.rootView = rootView;
        this.ivSchool = ivSchool;
        this.ivRankBackground = ivRankBackground;
        this.tvRank = tvRank;
        this.tvSchoolName = tvSchoolName;
        this.tvQzDist = tvQzDist;
        this.llKm = llKm;
        this.tvParticipant = tvParticipant;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTopRunSchoolMarkerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTopRunSchoolMarkerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done by hand below so that
        // inflate returns the marker root, not the parent. Passing attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.view_top_run_school_marker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTopRunSchoolMarkerBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its id before looking, so the error after a break names the first
        // absent view. For example, a layout without tv_qz_dist passes the four lookups before it,
        // breaks at tv_qz_dist, and never checks ll_km or tv_participant.
        missingId: {
            id = R.id.iv_school;
            ImageView ivSchool = ViewBindings.findChildViewById(rootView, id);
            if (ivSchool == null) {
                break missingId;
            }

            id = R.id.iv_rank_background;
            ImageView ivRankBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivRankBackground == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            TextView tvRank = ViewBindings.findChildViewById(rootView, id);
            if (tvRank == null) {
                break missingId;
            }

            id = R.id.tv_school_name;
            TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
            if (tvSchoolName == null) {
                break missingId;
            }

            id = R.id.tv_qz_dist;
            TextView tvQzDist = ViewBindings.findChildViewById(rootView, id);
            if (tvQzDist == null) {
                break missingId;
            }

            id = R.id.ll_km;
            LinearLayout llKm = ViewBindings.findChildViewById(rootView, id);
            if (llKm == null) {
                break missingId;
            }

            id = R.id.tv_participant;
            TextView tvParticipant = ViewBindings.findChildViewById(rootView, id);
            if (tvParticipant == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            return new ViewTopRunSchoolMarkerBinding((LinearLayout) rootView, ivSchool, ivRankBackground, tvRank, tvSchoolName, tvQzDist, llKm, tvParticipant);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
