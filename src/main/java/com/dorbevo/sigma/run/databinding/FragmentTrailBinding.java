/*
 * Binds the trail map layout: bind finds the map container, top image, location button and mask
 * under the given root, in that order. It stores them with the root cast to ConstraintLayout. The
 * first absent id stops the search and is reported by name in a NullPointerException, so a
 * returned binding always holds all four views.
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
import com.dorbevo.sigma.trail.widget.LocationButtonView;

public final class FragmentTrailBinding implements ViewBinding {
  /**
   * Named rootLayout rather than rootView. When built by bind it is the same object passed to
   * bind, and it is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout flMapContainer;

  @NonNull
  public final ImageView ivMapVenderTop;

  @NonNull
  public final LocationButtonView locationButton;

  @NonNull
  public final View mask;

  public FragmentTrailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout flMapContainer, @NonNull ImageView ivMapVenderTop,
      @NonNull LocationButtonView locationButton, @NonNull View mask) {
    this.rootLayout = rootLayout;
    this.flMapContainer = flMapContainer;
    this.ivMapVenderTop = ivMapVenderTop;
    this.locationButton = locationButton;
    this.mask = mask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentTrailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so a root with none of these children reports fl_map_container.
      id = R.id.fl_map_container;
      FrameLayout flMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapContainer == null) {
        break missingId;
      }

      id = R.id.iv_map_vender_top;
      ImageView ivMapVenderTop = ViewBindings.findChildViewById(rootView, id);
      if (ivMapVenderTop == null) {
        break missingId;
      }

      id = R.id.location_button;
      LocationButtonView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed and throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentTrailBinding((ConstraintLayout) rootView, flMapContainer, ivMapVenderTop,
          locationButton, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
