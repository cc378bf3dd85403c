/*
 * Binds one stat item, a LinearLayout with label, unit and value FontWeightTextViews. bind finds
 * the three labels in that order and throws a NullPointerException naming the first missing id.
 * The route detail sheet calls it for each of its three stat views, so a failure there surfaces
 * from this method.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutRouteDetailStatItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontWeightTextView statLabel;

  @NonNull
  public final FontWeightTextView statUnit;

  @NonNull
  public final FontWeightTextView statValue;

  public LayoutRouteDetailStatItemBinding(@NonNull LinearLayout root,
      @NonNull FontWeightTextView statLabel, @NonNull FontWeightTextView statUnit,
      @NonNull FontWeightTextView statValue) {
    this.root = root;
    this.statLabel = statLabel;
    this.statUnit = statUnit;
    this.statValue = statValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a LinearLayout, since the cast on return throws ClassCastException otherwise.
   * The labels are searched for beneath it, not among its siblings.
   */
  @NonNull
  public static LayoutRouteDetailStatItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.stat_label;
      FontWeightTextView statLabel = ViewBindings.findChildViewById(rootView, id);
      if (statLabel == null) {
        break missingId;
      }

      id = R.id.stat_unit;
      FontWeightTextView statUnit = ViewBindings.findChildViewById(rootView, id);
      if (statUnit == null) {
        break missingId;
      }

      id = R.id.stat_value;
      FontWeightTextView statValue = ViewBindings.findChildViewById(rootView, id);
      if (statValue == null) {
        break missingId;
      }

      return new LayoutRouteDetailStatItemBinding((LinearLayout) rootView, statLabel, statUnit,
          statValue);
    }
    // For a missing stat_unit, id equals R.id.stat_unit here and stat_value is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
