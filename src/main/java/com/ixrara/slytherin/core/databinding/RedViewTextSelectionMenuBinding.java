/*
 * Binds the text-selection menu layout: a LinearLayout root holding a down triangle, an up
 * triangle and a menu container, each found by id in bind. The constructor is public, so a caller
 * can also hand the views in directly, and getRoot returns the root.
 */
package com.ixrara.slytherin.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrara.slytherin.core.R;

public final class RedViewTextSelectionMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTriangleDown;

  @NonNull
  public final ImageView ivTriangleUp;

  @NonNull
  public final LinearLayout menuContainer;

  public RedViewTextSelectionMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTriangleDown, @NonNull ImageView ivTriangleUp, @NonNull LinearLayout menuContainer) {
    this.rootView = rootView;
    this.ivTriangleDown = ivTriangleDown;
    this.ivTriangleUp = ivTriangleUp;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static RedViewTextSelectionMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_triangle_down;
      ImageView ivTriangleDown = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangleDown == null) {
        break missingId;
      }

      id = R.id.iv_triangle_up;
      ImageView ivTriangleUp = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangleUp == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new RedViewTextSelectionMenuBinding((LinearLayout) rootView, ivTriangleDown, ivTriangleUp, menuContainer);
    }
    // id still holds the lookup that failed; getResourceName itself throws if that id is unknown
    // to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
