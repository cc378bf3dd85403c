/*
 * Holds the root, indicator, icon and label views of a list item, all supplied by the caller. No
 * lookup or validation happens here, and the fields never change.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import me.simple.fwtv.FontWeightTextView;

public final class ItemLordeVioMapAppBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View indicatorView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final FontWeightTextView labelText;

  /**
   * The root layout is the third argument, not the first as in the field list. getRoot returns
   * whatever view is passed in that position.
   */
  public ItemLordeVioMapAppBinding(@NonNull View indicatorView,
      @NonNull AppCompatImageView iconImage, @NonNull ConstraintLayout rootLayout,
      @NonNull FontWeightTextView labelText) {
    this.rootLayout = rootLayout;
    this.indicatorView = indicatorView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
