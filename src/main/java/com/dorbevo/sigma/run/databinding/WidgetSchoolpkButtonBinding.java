/*
 * Holds fixed references to fourteen views: a ConstraintLayout root and thirteen children. Twelve
 * of the children come in matching mine and other pairs of frame, logo, score background, score
 * unit, name and score views, and one more is a date view. Nothing here looks views up or changes
 * them; the public constructor takes every view and the fields expose them.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binding for the school PK button (widget_schoolpk_button). There is no bind(): SchoolPkButtionView
 * looks the children up itself and passes them in.
 */
public final class WidgetSchoolpkButtonBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSchoolMinePkInfo;

  @NonNull
  public final FrameLayout flSchoolOtherPkInfo;

  @NonNull
  public final SimpleDraweeView imMineSchoolLogo;

  @NonNull
  public final SimpleDraweeView imOtherSchoolLogo;

  @NonNull
  public final LinearLayout llMineScoreBg;

  @NonNull
  public final LinearLayout llOtherScoreBg;

  @NonNull
  public final FontWeightTextView tvMinePkScoreUnit;

  @NonNull
  public final FontWeightTextView tvOtherPkScoreUnit;

  @NonNull
  public final FontWeightTextView tvSchoolMineName;

  @NonNull
  public final FontWeightTextView tvSchoolMineScore;

  @NonNull
  public final FontWeightTextView tvSchoolOtherName;

  @NonNull
  public final FontWeightTextView tvSchoolOtherScore;

  @NonNull
  public final FontWeightTextView tvSchoolPkDate;

  public WidgetSchoolpkButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSchoolMinePkInfo, @NonNull FrameLayout flSchoolOtherPkInfo,
      @NonNull SimpleDraweeView imMineSchoolLogo, @NonNull SimpleDraweeView imOtherSchoolLogo,
      @NonNull LinearLayout llMineScoreBg, @NonNull LinearLayout llOtherScoreBg,
      @NonNull FontWeightTextView tvMinePkScoreUnit, @NonNull FontWeightTextView tvOtherPkScoreUnit,
      @NonNull FontWeightTextView tvSchoolMineName, @NonNull FontWeightTextView tvSchoolMineScore,
      @NonNull FontWeightTextView tvSchoolOtherName, @NonNull FontWeightTextView tvSchoolOtherScore,
      @NonNull FontWeightTextView tvSchoolPkDate) {
    this.rootView = rootView;
    this.flSchoolMinePkInfo = flSchoolMinePkInfo;
    this.flSchoolOtherPkInfo = flSchoolOtherPkInfo;
    this.imMineSchoolLogo = imMineSchoolLogo;
    this.imOtherSchoolLogo = imOtherSchoolLogo;
    this.llMineScoreBg = llMineScoreBg;
    this.llOtherScoreBg = llOtherScoreBg;
    this.tvMinePkScoreUnit = tvMinePkScoreUnit;
    this.tvOtherPkScoreUnit = tvOtherPkScoreUnit;
    this.tvSchoolMineName = tvSchoolMineName;
    this.tvSchoolMineScore = tvSchoolMineScore;
    this.tvSchoolOtherName = tvSchoolOtherName;
    this.tvSchoolOtherScore = tvSchoolOtherScore;
    this.tvSchoolPkDate = tvSchoolPkDate;
  }

  /**
   * Meets ViewBinding with the narrower ConstraintLayout return type, so callers get the root's
   * real type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
