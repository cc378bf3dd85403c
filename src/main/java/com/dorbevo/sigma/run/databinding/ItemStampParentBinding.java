/*
 * Binds a stamp header with three FontWeightTextView labels for month, mood and year. bind finds
 * them below an inflated root and throws a NullPointerException with the resource name of the
 * first missing id. Only the labels are stored, so getRoot derives the container from the month
 * label's parent.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

public final class ItemStampParentBinding implements ViewBinding {
  @NonNull
  public final FontWeightTextView tvStampMonth;

  @NonNull
  public final FontWeightTextView tvStampMood;

  @NonNull
  public final FontWeightTextView tvStampYear;

  public ItemStampParentBinding(@NonNull FontWeightTextView tvStampMonth,
      @NonNull FontWeightTextView tvStampMood, @NonNull FontWeightTextView tvStampYear) {
    this.tvStampMonth = tvStampMonth;
    this.tvStampMood = tvStampMood;
    this.tvStampYear = tvStampYear;
  }

  /**
   * The result is tv_stamp_month's immediate container, so it equals the root passed to bind only
   * when the month label sits directly under it.
   */
  @Override
  @NonNull
  public View getRoot() {
    // The root view is not kept; the month label's parent stands in for it.
    return (View) tvStampMonth.getParent();
  }

  /**
   * Checks month, then mood, then year. A root lacking both tv_stamp_mood and tv_stamp_year
   * reports only tv_stamp_mood.
   */
  @NonNull
  public static ItemStampParentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.tv_stamp_month;
      FontWeightTextView tvStampMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvStampMonth == null) {
        break missingId;
      }

      id = R.id.tv_stamp_mood;
      FontWeightTextView tvStampMood = ViewBindings.findChildViewById(rootView, id);
      if (tvStampMood == null) {
        break missingId;
      }

      id = R.id.tv_stamp_year;
      FontWeightTextView tvStampYear = ViewBindings.findChildViewById(rootView, id);
      if (tvStampYear == null) {
        break missingId;
      }

      LinearLayout layout = (LinearLayout) rootView;
      return new ItemStampParentBinding(tvStampMonth, tvStampMood, tvStampYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
