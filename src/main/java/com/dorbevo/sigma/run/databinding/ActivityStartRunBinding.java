/*
 * Binds the views of an already inflated start-run screen; it offers only bind, so the layout must
 * be inflated elsewhere and its root passed in. Three frame containers and two image views are
 * looked up directly. The included running-operation section is wrapped by
 * LayoutRunningOperationBinding and kept as a nested binding. A missing ID stops the lookups and
 * raises NullPointerException naming that ID.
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

public final class ActivityStartRunBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flMapContainer;

  @NonNull
  public final FrameLayout flTopBar;

  /**
   * Nested binding for the included section, so its own views are reached through this field
   * instead of separate lookups in this class.
   */
  @NonNull
  public final LayoutRunningOperationBinding icRunningOperation;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView placeholder;

  public ActivityStartRunBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flMapContainer, @NonNull FrameLayout flTopBar,
      @NonNull LayoutRunningOperationBinding icRunningOperation, @NonNull ImageView ivClose,
      @NonNull ImageView placeholder) {
    this.root = root;
    this.flContainer = flContainer;
    this.flMapContainer = flMapContainer;
    this.flTopBar = flTopBar;
    this.icRunningOperation = icRunningOperation;
    this.ivClose = ivClose;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityStartRunBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the exact view that was missing.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_map_container;
      FrameLayout flMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_bar;
      FrameLayout flTopBar = ViewBindings.findChildViewById(rootView, id);
      if (flTopBar == null) {
        break missingId;
      }

      id = R.id.ic_running_operation;
      View icRunningOperation = ViewBindings.findChildViewById(rootView, id);
      if (icRunningOperation == null) {
        break missingId;
      }
      // Runs only after the included view was found; any exception from the nested bind propagates
      // from that call directly rather than through the missingId branch below.
      LayoutRunningOperationBinding binding_icRunningOperation = LayoutRunningOperationBinding.bind(icRunningOperation);

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed; the root is cast to ConstraintLayout rather
      // than searched for.
      return new ActivityStartRunBinding((ConstraintLayout) rootView, flContainer, flMapContainer,
          flTopBar, binding_icRunningOperation, ivClose, placeholder);
    }
    // For example, if iv_close is absent, id still equals R.id.iv_close here and the message
    // carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
