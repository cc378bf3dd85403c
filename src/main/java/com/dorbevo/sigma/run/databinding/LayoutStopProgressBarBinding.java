/*
 * Binds a FrameLayout holding a pause icon, a ProgressBar and a background view. bind looks up
 * iv_pause, progress_bar and v_progress_bg in that order and throws a NullPointerException with
 * the resource name of the first missing id. Otherwise it stores the root and all three views.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class LayoutStopProgressBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Found by R.id.iv_pause and typed as a plain View, so the field offers no image-specific
   * methods.
   */
  @NonNull
  public final View pauseIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View progressBg;

  public LayoutStopProgressBarBinding(@NonNull FrameLayout root, @NonNull View pauseIcon,
      @NonNull ProgressBar progressBar, @NonNull View progressBg) {
    this.root = root;
    this.pauseIcon = pauseIcon;
    this.progressBar = progressBar;
    this.progressBg = progressBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutStopProgressBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.iv_pause;
      View pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.v_progress_bg;
      View progressBg = ViewBindings.findChildViewById(rootView, id);
      if (progressBg == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout. Any other type throws
      // ClassCastException, but only after all three lookups have passed.
      return new LayoutStopProgressBarBinding((FrameLayout) rootView, pauseIcon, progressBar,
          progressBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
