/*
 * Holds typed references to the views of one day item and builds them from an inflated view tree.
 * bind looks up each required child by ID in a fixed order and returns a new binding only when all
 * of them are found. Otherwise it throws, naming the resource of the first ID that was missing.
 */
package com.dorbevo.sigma.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.R;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

public final class ItemTimeLuckDayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XYImageView calendarArrow;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final FontWeightTextView luckyNumberText;

  @NonNull
  public final XYImageView stateBackground;

  @NonNull
  public final TextView weekdayText;

  /**
   * The arguments run calendarArrow then stateBackground, and both are XYImageView, so swapping
   * them compiles but crosses the two fields.
   */
  public ItemTimeLuckDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull XYImageView calendarArrow, @NonNull XYImageView stateBackground,
      @NonNull TextView dateText, @NonNull FontWeightTextView luckyNumberText,
      @NonNull TextView weekdayText) {
    this.rootView = rootView;
    this.calendarArrow = calendarArrow;
    this.stateBackground = stateBackground;
    this.dateText = dateText;
    this.luckyNumberText = luckyNumberText;
    this.weekdayText = weekdayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeLuckDayBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step sets id before searching, so a break out of this labelled block leaves id naming
    // exactly the view that was not found.
    missingId: {
      id = R.id.cl_luck_state;
      ConstraintLayout luckState = ViewBindings.findChildViewById(rootView, id);
      if (luckState == null) {
        break missingId;
      }

      id = R.id.iv_calarrow;
      XYImageView calendarArrow = ViewBindings.findChildViewById(rootView, id);
      if (calendarArrow == null) {
        break missingId;
      }

      id = R.id.iv_state_bg;
      XYImageView stateBackground = ViewBindings.findChildViewById(rootView, id);
      if (stateBackground == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_lucky_number;
      FontWeightTextView luckyNumberText = ViewBindings.findChildViewById(rootView, id);
      if (luckyNumberText == null) {
        break missingId;
      }

      id = R.id.tv_weekday;
      TextView weekdayText = ViewBindings.findChildViewById(rootView, id);
      if (weekdayText == null) {
        break missingId;
      }

      // The cast requires the item's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when every child was found.
      return new ItemTimeLuckDayBinding((ConstraintLayout) rootView, calendarArrow, stateBackground,
          dateText, luckyNumberText, weekdayText);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
