/*
 * Holds the root and the nine child views of one duplicate-data option row in final fields;
 * nothing is looked up or checked, and each view comes from the caller.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds item_duplicate_data_option: route map, distance, duration, pace, source and warning texts,
 * divider and the radio. Built by the adapter from views it has already found.
 */
public final class ItemDuplicateDataOptionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final SimpleDraweeView ivRouteMap;

  public final FontWeightTextView tvDistance;

  public final FontWeightTextView tvDuration;

  public final FontWeightTextView tvPace;

  public final FontWeightTextView tvSource;

  public final FontWeightTextView tvWarnMsg;

  public final View viewDivider;

  public final RView viewRadio;

  public final RView viewRadioFill;

  /**
   * Assigns each argument to the field of the same name in the order given, with no null checks,
   * so the caller must pass the views in exactly this order; two views of the same type swapped in
   * the call would not be caught.
   */
  public ItemDuplicateDataOptionBinding(ConstraintLayout rootView, SimpleDraweeView ivRouteMap,
      FontWeightTextView tvDistance, FontWeightTextView tvDuration, FontWeightTextView tvPace,
      FontWeightTextView tvSource, FontWeightTextView tvWarnMsg, View viewDivider, RView viewRadio,
      RView viewRadioFill) {
    this.rootView = rootView;
    this.ivRouteMap = ivRouteMap;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvPace = tvPace;
    this.tvSource = tvSource;
    this.tvWarnMsg = tvWarnMsg;
    this.viewDivider = viewDivider;
    this.viewRadio = viewRadio;
    this.viewRadioFill = viewRadioFill;
  }

  /**
   * Returns the row's root, typed as ConstraintLayout.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
