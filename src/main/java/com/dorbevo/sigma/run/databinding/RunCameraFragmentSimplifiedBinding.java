package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RConstraintLayout;

/**
 * Binds run_camera_fragment_simplified: the run page's camera sheet. It keeps the open-camera button, the permission
 * panel and the title; bind also looks up the preview, bars, close icon and zoom controls.
 */
public final class RunCameraFragmentSimplifiedBinding implements ViewBinding {
  @NonNull
  public final TextView btnOpenCamera;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final TextView tvTitle;

  public RunCameraFragmentSimplifiedBinding(@NonNull TextView btnOpenCamera,
      @NonNull LinearLayout llPermission, @NonNull TextView tvTitle) {
    this.btnOpenCamera = btnOpenCamera;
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

  /**
   * All eight ids must exist even though only three views go into the binding; the exception names the first
   * missing one.
   */
  @NonNull
  public static RunCameraFragmentSimplifiedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_controls;
      View bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }
      id = R.id.btn_open_camera;
      AppCompatButton btnOpenCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCamera == null) {
        break missingId;
      }
      id = R.id.camera_preview_container;
      View cameraPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewContainer == null) {
        break missingId;
      }
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.ll_permission;
      LinearLayout llPermission = ViewBindings.findChildViewById(rootView, id);
      if (llPermission == null) {
        break missingId;
      }
      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.zoom_controls;
      View zoomControls = ViewBindings.findChildViewById(rootView, id);
      if (zoomControls == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not an RConstraintLayout.
      RConstraintLayout rootLayout = (RConstraintLayout) rootView;
      return new RunCameraFragmentSimplifiedBinding(btnOpenCamera, llPermission, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
