/*
 * Binds a timeline row that shows a year-month label between top and bottom line segments around a
 * node. bind() checks four ids and keeps three. It then stores the ConstraintLayout root on the
 * new binding after constructing it, and getRoot() returns that stored value.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Holds the three views the row exposes. The root is kept in a private, non-final field because
 * bind() fills it in after the constructor returns.
 */
public final class RecycleItemTimeLineYearMonthBinding implements ViewBinding {
  // Set by bind(); the public constructor does not take the root.
  private ConstraintLayout rootView;

  @NonNull
  public final FontWeightTextView yearMonthText;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  public RecycleItemTimeLineYearMonthBinding(@NonNull FontWeightTextView yearMonthText,
      @NonNull View lineBottom, @NonNull View lineTop) {
    this.yearMonthText = yearMonthText;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
  }

  /**
   * Returns the root that bind() assigned; the constructor does not set it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemTimeLineYearMonthBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.tv_year_month;
      FontWeightTextView yearMonthText = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthText == null) {
        break missingId;
      }

      id = R.id.view_line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      // The node view is required, so a layout without view_time_line_node fails bind(). It is not
      // passed to the constructor.
      id = R.id.view_time_line_node;
      RView viewTimeLineNode = ViewBindings.findChildViewById(rootView, id);
      if (viewTimeLineNode == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass. bind() then attaches the root to the
      // binding as a separate step before returning it.
      ConstraintLayout root = (ConstraintLayout) rootView;
      RecycleItemTimeLineYearMonthBinding binding =
          new RecycleItemTimeLineYearMonthBinding(yearMonthText, lineBottom, lineTop);
      binding.rootView = root;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
