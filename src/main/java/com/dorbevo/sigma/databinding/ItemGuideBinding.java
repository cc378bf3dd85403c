/*
 * Holds the views of one guide page, with rootLayout as the root that getRoot returns to
 * ViewBinding users.
 */
package com.dorbevo.sigma.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_guide, one page of the intro guide; GuideActivity's adapter looks the views up
 * and builds it.
 */
public final class ItemGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView btnNextVideo;

  @NonNull
  public final TextView btnStartTravel;

  /**
   * Typed as a plain View, so a view of any class fits this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivFirstFrame;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VideoView videoView;

  /**
   * Stores the eight views as given. The class has no inflate or bind, so the caller must already
   * have found every view, and nothing here checks that any is non-null.
   */
  public ItemGuideBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView btnNextVideo,
      @NonNull TextView btnStartTravel, @NonNull View divider, @NonNull ImageView ivFirstFrame,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull VideoView videoView) {
    this.rootLayout = rootLayout;
    this.btnNextVideo = btnNextVideo;
    this.btnStartTravel = btnStartTravel;
    this.divider = divider;
    this.ivFirstFrame = ivFirstFrame;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
