/*
 * Holds ten card views in public final fields that are set once by the constructor and only read
 * afterwards.
 */
package com.dorbevo.sigma.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.lorvodex.widgets.XYImageView;

/**
 * The game-over card's views, which GameOverCardView looks up by id in view_game_over_card and passes in this order.
 */
public final class ViewGameOverCardBinding {
  /**
   * There is no root field and no ViewBinding interface; the class only groups children, so the
   * card's own view has to be kept elsewhere.
   */
  @NonNull
  public final XYImageView ivAvatar;

  @NonNull
  public final ImageView ivRankIcon;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvStat1Label;

  @NonNull
  public final TextView tvStat1Value;

  @NonNull
  public final TextView tvStat2Label;

  @NonNull
  public final TextView tvStat2Unit;

  @NonNull
  public final TextView tvStat2Value;

  @NonNull
  public final TextView tvStat3Label;

  @NonNull
  public final TextView tvStat3Value;

  /**
   * Arguments are stored by position, and eight of them share the TextView type, so a swapped pair
   * of texts would still compile and land in the wrong fields.
   */
  public ViewGameOverCardBinding(@NonNull XYImageView ivAvatar, @NonNull ImageView ivRankIcon, @NonNull TextView tvBadge, @NonNull TextView tvStat1Label, @NonNull TextView tvStat1Value, @NonNull TextView tvStat2Label, @NonNull TextView tvStat2Unit, @NonNull TextView tvStat2Value, @NonNull TextView tvStat3Label, @NonNull TextView tvStat3Value) {
    this.ivAvatar = ivAvatar;
    this.ivRankIcon = ivRankIcon;
    this.tvBadge = tvBadge;
    this.tvStat1Label = tvStat1Label;
    this.tvStat1Value = tvStat1Value;
    this.tvStat2Label = tvStat2Label;
    this.tvStat2Unit = tvStat2Unit;
    this.tvStat2Value = tvStat2Value;
    this.tvStat3Label = tvStat3Label;
    this.tvStat3Value = tvStat3Value;
  }
}
