/*
 * Bundles the root ConstraintLayout of the link-parse planning screen with its title, description
 * and video views, so callers reach them as fields, and getRoot returns that root for the
 * ViewBinding contract.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLinkParsePlanningBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView titleView;
    public final TextView descView;
    public final VideoView videoView;

    /**
     * Stores each reference as passed, unchecked.
     */
    public ActivityLinkParsePlanningBinding(ConstraintLayout rootView, TextView titleView, TextView descView, VideoView videoView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.descView = descView;
        this.videoView = videoView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
