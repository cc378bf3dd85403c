package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The views of marathon_camera_fragment that the camera screen keeps; MarathonCameraFragmentBindingFactory
 * looks them up and passes them in this order.
 */
public final class MarathonCameraFragmentBinding implements ViewBinding {
  @NonNull
  public final TextView btnOpenCamera;

  @NonNull
  public final View gradientBottom;

  @NonNull
  public final View gradientTop;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final TextView tvTitle;

  public MarathonCameraFragmentBinding(@NonNull TextView btnOpenCamera, @NonNull View gradientBottom,
      @NonNull View gradientTop, @NonNull LinearLayout llPermission, @NonNull TextView tvTitle) {
    this.btnOpenCamera = btnOpenCamera;
    this.gradientBottom = gradientBottom;
    this.gradientTop = gradientTop;
    this.llPermission = llPermission;
    this.tvTitle = tvTitle;
  }

  /**
   * No root is stored. getRoot() returns whatever currently parents llPermission, a direct child of
   * the layout's root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return (View) llPermission.getParent();
  }
}
