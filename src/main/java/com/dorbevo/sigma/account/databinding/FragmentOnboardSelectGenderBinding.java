/*
 * Holds the Epoxy recycler view and the Rive animation of the gender-selection layout. bind finds
 * both under the root and builds the holder, throwing on the first one absent, and getRoot returns
 * the ConstraintLayout root.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.rive.runtime.kotlin.RiveAnimationView;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.dorbevo.sigma.account.R;

public final class FragmentOnboardSelectGenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView rcvGender;

  @NonNull
  public final RiveAnimationView riveView;

  public FragmentOnboardSelectGenderBinding(@NonNull ConstraintLayout rootView, @NonNull EpoxyRecyclerView rcvGender, @NonNull RiveAnimationView riveView) {
    this.rootView = rootView;
    this.rcvGender = rcvGender;
    this.riveView = riveView;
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
  public static FragmentOnboardSelectGenderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rcv_gender is checked first, so if both children are missing, the error names rcv_gender.
      id = R.id.rcv_gender;
      EpoxyRecyclerView rcvGender = ViewBindings.findChildViewById(rootView, id);
      if (rcvGender == null) {
        break missingId;
      }

      id = R.id.rive_view;
      RiveAnimationView riveView = ViewBindings.findChildViewById(rootView, id);
      if (riveView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentOnboardSelectGenderBinding((ConstraintLayout) rootView, rcvGender, riveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
