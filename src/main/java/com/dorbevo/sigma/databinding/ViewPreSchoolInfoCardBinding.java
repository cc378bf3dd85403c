/*
 * Groups eight card views in public final fields that are set once by the constructor.
 */
package com.dorbevo.sigma.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.lorvodex.widgets.XYImageView;

/**
 * The pre-game school card's views, which PreSchoolGameCardView looks up by id in view_pre_school_info_card and passes in this order.
 */
public final class ViewPreSchoolInfoCardBinding {
  /**
   * There is no root field and no ViewBinding interface: only the children listed here are kept.
   */
  @NonNull
  public final FrameLayout flAvatarContainer;

  @NonNull
  public final XYImageView ivAvatar1;

  @NonNull
  public final XYImageView ivAvatar2;

  @NonNull
  public final XYImageView ivAvatar3;

  @NonNull
  public final TextView tvClick;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final XYImageView xyImgLogo;

  @NonNull
  public final XYImageView xyImgTime;

  /**
   * Five parameters are XYImageView and two are TextView, so swapping two of the same type
   * compiles silently. Each is stored as given, with no checks.
   */
  public ViewPreSchoolInfoCardBinding(@NonNull FrameLayout flAvatarContainer, @NonNull XYImageView ivAvatar1, @NonNull XYImageView ivAvatar2, @NonNull XYImageView ivAvatar3, @NonNull TextView tvClick, @NonNull TextView tvDesc, @NonNull XYImageView xyImgLogo, @NonNull XYImageView xyImgTime) {
    this.flAvatarContainer = flAvatarContainer;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.tvClick = tvClick;
    this.tvDesc = tvDesc;
    this.xyImgLogo = xyImgLogo;
    this.xyImgTime = xyImgTime;
  }
}
