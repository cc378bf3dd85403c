/*
 * Holds an equipment-style location button: an RConstraintLayout root with an icon and a label,
 * all passed to the constructor and exposed as final fields.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ruffian.library.widget.RConstraintLayout;

import me.simple.fwtv.FontWeightTextView;

public final class WidgetLocationButtonBinding implements ViewBinding {
  @NonNull
  public final RConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FontWeightTextView labelText;

  /**
   * The caller supplies all three views; nothing here looks them up, so the constructor relies on
   * the caller to pass matching children of the given root.
   */
  public WidgetLocationButtonBinding(@NonNull RConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull FontWeightTextView labelText) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }
}
