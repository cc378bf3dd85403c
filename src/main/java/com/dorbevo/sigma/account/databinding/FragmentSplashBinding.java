/*
 * Holds the splash layout's views: a PAG animation view at the top, a Rive animation, and a plain
 * View for the status bar, all under a ConstraintLayout root. bind looks the three up in that
 * order and throws on the first missing one. getRoot returns the root.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.rive.runtime.kotlin.RiveAnimationView;
import com.dorbevo.sigma.account.R;
import org.libpag.PAGView;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final RiveAnimationView riveView;

  /**
   * Typed as plain View, so any widget with id view_status_bar satisfies bind.
   */
  @NonNull
  public final View viewStatusBar;

  public FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull PAGView pagViewTop, @NonNull RiveAnimationView riveView, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.pagViewTop = pagViewTop;
    this.riveView = riveView;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The PAGView is checked before the Rive view, so a layout lacking both reports
      // pag_view_top.
      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.rive_view;
      RiveAnimationView riveView = ViewBindings.findChildViewById(rootView, id);
      if (riveView == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new FragmentSplashBinding((ConstraintLayout) rootView, pagViewTop, riveView, viewStatusBar);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException itself if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
