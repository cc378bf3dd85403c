package com.dorbevo.sigma.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dorbevo.sigma.run.view.LuckyKilometerView;
import com.lorvodex.widgets.XYImageView;
import me.simple.fwtv.FontWeightTextView;

/**
 * The school distance card's views, which SchoolDistanceView looks up by id in view_school_distance_card and passes
 * in this order: rank trend (rankChangeIcon), avatar (schoolLogo), the distance, rank (rest day), rest reward
 * (pending), top lucky day (rewarded) and top run day (match day) layouts, then the two kilometer views and the
 * texts. The card view itself is the root, so this class keeps only the children.
 */
public final class ViewSchoolDistanceCardBinding {
  @NonNull
  public final ImageView rankChangeIcon;

  @NonNull
  public final XYImageView schoolLogo;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final LinearLayout restDayLayout;

  @NonNull
  public final ConstraintLayout pendingLayout;

  @NonNull
  public final ConstraintLayout rewardedLayout;

  @NonNull
  public final ConstraintLayout matchDayLayout;

  @NonNull
  public final LuckyKilometerView totalKilometerView;

  @NonNull
  public final LuckyKilometerView schoolKilometerView;

  @NonNull
  public final FontWeightTextView schoolDistanceLabel;

  @NonNull
  public final FontWeightTextView noSchoolDistanceLabel;

  @NonNull
  public final FontWeightTextView rankText;

  @NonNull
  public final FontWeightTextView rankLabel;

  @NonNull
  public final FontWeightTextView pendingText;

  @NonNull
  public final FontWeightTextView schoolNameText;

  @NonNull
  public final FontWeightTextView winUserCountText;

  @NonNull
  public final FontWeightTextView luckySchoolCountText;

  public ViewSchoolDistanceCardBinding(@NonNull ImageView rankChangeIcon, @NonNull XYImageView schoolLogo, @NonNull LinearLayout distanceLayout, @NonNull LinearLayout restDayLayout, @NonNull ConstraintLayout pendingLayout, @NonNull ConstraintLayout rewardedLayout, @NonNull ConstraintLayout matchDayLayout, @NonNull LuckyKilometerView totalKilometerView, @NonNull LuckyKilometerView schoolKilometerView, @NonNull FontWeightTextView schoolDistanceLabel, @NonNull FontWeightTextView noSchoolDistanceLabel, @NonNull FontWeightTextView rankText, @NonNull FontWeightTextView rankLabel, @NonNull FontWeightTextView pendingText, @NonNull FontWeightTextView schoolNameText, @NonNull FontWeightTextView winUserCountText, @NonNull FontWeightTextView luckySchoolCountText) {
    this.rankChangeIcon = rankChangeIcon;
    this.schoolLogo = schoolLogo;
    this.distanceLayout = distanceLayout;
    this.restDayLayout = restDayLayout;
    this.pendingLayout = pendingLayout;
    this.rewardedLayout = rewardedLayout;
    this.matchDayLayout = matchDayLayout;
    this.totalKilometerView = totalKilometerView;
    this.schoolKilometerView = schoolKilometerView;
    this.schoolDistanceLabel = schoolDistanceLabel;
    this.noSchoolDistanceLabel = noSchoolDistanceLabel;
    this.rankText = rankText;
    this.rankLabel = rankLabel;
    this.pendingText = pendingText;
    this.schoolNameText = schoolNameText;
    this.winUserCountText = winUserCountText;
    this.luckySchoolCountText = luckySchoolCountText;
  }
}
