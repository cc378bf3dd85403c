/*
 * Holds final references to ten views of a school-run bubble, with a LinearLayout root that
 * getRoot hands to ViewBinding users. The public constructor is the only way to fill it, so
 * whoever builds it does the view lookup and passes each view in.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.run.view.LuckyKilometerView;

import me.simple.fwtv.FontWeightTextView;

/**
 * The views of view_school_run_bubble; SchoolRunBubbleView looks them up and passes them in this
 * order.
 */
public final class ViewSchoolRunBubbleBinding implements ViewBinding {
  @NonNull
  public final LuckyKilometerView luckyKmRow1;

  @NonNull
  public final LuckyKilometerView luckyKmRow2;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final FontWeightTextView tvOptionDesc;

  @NonNull
  public final TextView tvUnit1;

  @NonNull
  public final TextView tvUnit2;

  public ViewSchoolRunBubbleBinding(@NonNull LuckyKilometerView luckyKmRow1,
      @NonNull LuckyKilometerView luckyKmRow2, @NonNull LinearLayout rootView,
      @NonNull TextView tvBadge, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2,
      @NonNull TextView tvLocationName, @NonNull FontWeightTextView tvOptionDesc,
      @NonNull TextView tvUnit1, @NonNull TextView tvUnit2) {
    this.luckyKmRow1 = luckyKmRow1;
    this.luckyKmRow2 = luckyKmRow2;
    this.rootView = rootView;
    this.tvBadge = tvBadge;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLocationName = tvLocationName;
    this.tvOptionDesc = tvOptionDesc;
    this.tvUnit1 = tvUnit1;
    this.tvUnit2 = tvUnit2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
