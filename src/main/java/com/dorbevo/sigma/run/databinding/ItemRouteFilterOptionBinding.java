/*
 * Holds an option item's root, icon, indicator and label views exactly as the caller passes them.
 * There is no lookup, check or later change.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class ItemRouteFilterOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final View indicatorView;

  @NonNull
  public final FontWeightTextView labelText;

  /**
   * The indicator comes first and the root third, unlike the field order. getRoot returns the
   * third argument.
   */
  public ItemRouteFilterOptionBinding(@NonNull View indicatorView,
      @NonNull AppCompatImageView iconImage, @NonNull ConstraintLayout rootLayout,
      @NonNull FontWeightTextView labelText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.indicatorView = indicatorView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
