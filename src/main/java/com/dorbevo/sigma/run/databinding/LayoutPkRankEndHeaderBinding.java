/*
 * Gives typed access to the seven child views of the PK rank end header. The constructor is
 * private and there is no inflate method, so the only way to get an instance is to call bind on a
 * view already inflated elsewhere. bind checks each child ID in a fixed order. It either returns a
 * binding with all seven or throws, naming the first one it could not find.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.CharSplitTextView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds the PK rank end header (layout_pk_rank_end_header): the event line, the rest-day
 * distance and the lucky counts.
 */
public final class LayoutPkRankEndHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontWeightTextView rankingHeaderEventInfo;

  @NonNull
  public final LinearLayout rankingHeaderLuckyInfo;

  @NonNull
  public final FontWeightTextView rankingHeaderLuckySchoolCount;

  @NonNull
  public final LinearLayout rankingHeaderRestDayInfo;

  @NonNull
  public final CharSplitTextView rankingHeaderRestDayNumber;

  @NonNull
  public final FontWeightTextView rankingHeaderRestDayUnitTv;

  @NonNull
  public final FontWeightTextView rankingHeaderWinCount;

  /**
   * Private so that every instance comes from bind, which checks each of the seven child fields
   * for null before calling this.
   */
  private LayoutPkRankEndHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontWeightTextView rankingHeaderEventInfo,
      @NonNull LinearLayout rankingHeaderLuckyInfo,
      @NonNull FontWeightTextView rankingHeaderLuckySchoolCount,
      @NonNull LinearLayout rankingHeaderRestDayInfo,
      @NonNull CharSplitTextView rankingHeaderRestDayNumber,
      @NonNull FontWeightTextView rankingHeaderRestDayUnitTv,
      @NonNull FontWeightTextView rankingHeaderWinCount) {
    this.rootView = rootView;
    this.rankingHeaderEventInfo = rankingHeaderEventInfo;
    this.rankingHeaderLuckyInfo = rankingHeaderLuckyInfo;
    this.rankingHeaderLuckySchoolCount = rankingHeaderLuckySchoolCount;
    this.rankingHeaderRestDayInfo = rankingHeaderRestDayInfo;
    this.rankingHeaderRestDayNumber = rankingHeaderRestDayNumber;
    this.rankingHeaderRestDayUnitTv = rankingHeaderRestDayUnitTv;
    this.rankingHeaderWinCount = rankingHeaderWinCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPkRankEndHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id carries the ID currently being looked up, and breaking out of the labeled block on a null
    // result leaves that ID for the error below. Example: if ranking_header_rest_day_number is
    // absent, the first four lookups pass, id is set to that ID, and the message names it.
    missingId: {
      id = R.id.ranking_header_event_info;
      FontWeightTextView rankingHeaderEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderEventInfo == null) {
        break missingId;
      }

      id = R.id.ranking_header_lucky_info;
      LinearLayout rankingHeaderLuckyInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderLuckyInfo == null) {
        break missingId;
      }

      id = R.id.ranking_header_lucky_school_count;
      FontWeightTextView rankingHeaderLuckySchoolCount = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderLuckySchoolCount == null) {
        break missingId;
      }

      id = R.id.ranking_header_rest_day_info;
      LinearLayout rankingHeaderRestDayInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderRestDayInfo == null) {
        break missingId;
      }

      id = R.id.ranking_header_rest_day_number;
      // CharSplitTextView is a project widget. If the layout declares a different view class under
      // this ID, the implicit cast on assignment throws ClassCastException.
      CharSplitTextView rankingHeaderRestDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderRestDayNumber == null) {
        break missingId;
      }

      id = R.id.ranking_header_rest_day_unit_tv;
      FontWeightTextView rankingHeaderRestDayUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderRestDayUnitTv == null) {
        break missingId;
      }

      id = R.id.ranking_header_win_count;
      FontWeightTextView rankingHeaderWinCount = ViewBindings.findChildViewById(rootView, id);
      if (rankingHeaderWinCount == null) {
        break missingId;
      }

      return new LayoutPkRankEndHeaderBinding((ConstraintLayout) rootView, rankingHeaderEventInfo,
          rankingHeaderLuckyInfo, rankingHeaderLuckySchoolCount, rankingHeaderRestDayInfo,
          rankingHeaderRestDayNumber, rankingHeaderRestDayUnitTv, rankingHeaderWinCount);
    }
    // Only reached through a break, so id is always the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
