/*
 * Holds the views of a layout with a Rive animation, a FontWeightTextView for the selection
 * result, and plain TextViews for age and comfort, all under a ConstraintLayout root. bind
 * resolves them in that order and builds the holder, or throws naming the first missing id.
 * getRoot returns the root.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.rive.runtime.kotlin.RiveAnimationView;
import android.widget.TextView;
import com.dorbevo.sigma.account.R;
import me.simple.fwtv.FontWeightTextView;

public final class FragmentOnboardStepthreeEndBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RiveAnimationView riveView;

  /**
   * Declared as FontWeightTextView, unlike the two TextView fields, so a tv_select_result of
   * another class in the layout fails with ClassCastException inside bind.
   */
  @NonNull
  public final FontWeightTextView tvSelectResult;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvComfort;

  public FragmentOnboardStepthreeEndBinding(@NonNull ConstraintLayout rootView, @NonNull RiveAnimationView riveView, @NonNull FontWeightTextView tvSelectResult, @NonNull TextView tvAge, @NonNull TextView tvComfort) {
    this.rootView = rootView;
    this.riveView = riveView;
    this.tvSelectResult = tvSelectResult;
    this.tvAge = tvAge;
    this.tvComfort = tvComfort;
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
  public static FragmentOnboardStepthreeEndBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so the error branch after the block reports the child
    // that was not found.
    int id;
    missingId: {
      id = R.id.rive_view;
      RiveAnimationView riveView = ViewBindings.findChildViewById(rootView, id);
      if (riveView == null) {
        break missingId;
      }

      id = R.id.tv_select_result;
      FontWeightTextView tvSelectResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectResult == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_comfort;
      TextView tvComfort = ViewBindings.findChildViewById(rootView, id);
      if (tvComfort == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new FragmentOnboardStepthreeEndBinding((ConstraintLayout) rootView, riveView, tvSelectResult, tvAge, tvComfort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
