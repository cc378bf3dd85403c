/*
 * Binds the running controls layout. bind looks up the start container, the camera, mode, pause
 * and start icons and the stop progress bar by ID, in that order. It returns a binding only when
 * all six exist. There is no inflate, so the layout must already be inflated and its
 * ConstraintLayout root passed in.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.StopProgressBar;

public final class LayoutRunningOperationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivChangeMode;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivStart;

  /**
   * StopProgressBar is a project widget; a view of another class under pb_stop makes the lookup's
   * assignment throw ClassCastException.
   */
  @NonNull
  public final StopProgressBar pbStop;

  public LayoutRunningOperationBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout flStart,
      @NonNull ImageView ivCamera, @NonNull ImageView ivChangeMode, @NonNull ImageView ivPause,
      @NonNull ImageView ivStart, @NonNull StopProgressBar pbStop) {
    this.root = root;
    this.flStart = flStart;
    this.ivCamera = ivCamera;
    this.ivChangeMode = ivChangeMode;
    this.ivPause = ivPause;
    this.ivStart = ivStart;
    this.pbStop = pbStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRunningOperationBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a null result can break out with the failing
    // ID still set. Example: with fl_start present but iv_camera absent, the message names
    // iv_camera.
    missingId: {
      id = R.id.fl_start;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_change_mode;
      ImageView ivChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeMode == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.pb_stop;
      StopProgressBar pbStop = ViewBindings.findChildViewById(rootView, id);
      if (pbStop == null) {
        break missingId;
      }

      // The root must be the ConstraintLayout itself. The children are searched below it, so
      // passing an outer container finds them but fails this cast.
      return new LayoutRunningOperationBinding((ConstraintLayout) rootView, flStart, ivCamera,
          ivChangeMode, ivPause, ivStart, pbStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
