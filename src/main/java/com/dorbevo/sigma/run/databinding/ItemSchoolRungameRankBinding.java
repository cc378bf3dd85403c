/*
 * Binds one rank row layout. bind looks up nine ids under the given root in a fixed order, and the
 * first absent one aborts with a NullPointerException naming it. Eight of the found views, with
 * the root cast to ConstraintLayout, go to the constructor and become public final fields. Field
 * names drop the id prefixes; for example, R.id.iv_rank_number_one maps to rankNumberOne.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.run.R;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

public final class ItemSchoolRungameRankBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XYImageView rankImage;

  /**
   * rankNumberOne, rankNumberTwo and rankNumberThree are FontWeightTextView fields bound from the
   * iv_rank_number_ ids. The lookup must find that class there, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final FontWeightTextView rankNumberOne;

  @NonNull
  public final FontWeightTextView rankNumberThree;

  @NonNull
  public final FontWeightTextView rankNumberTwo;

  @NonNull
  public final XYImageView userAvatar;

  @NonNull
  public final FontWeightTextView distanceText;

  /**
   * Typed TextViewPlus, so the view under tv_mine_rank_tip must be of that class for bind to
   * succeed.
   */
  @NonNull
  public final TextViewPlus mineRankTipText;

  @NonNull
  public final FontWeightTextView userNicknameText;

  /**
   * Parameters follow the field order, which puts rankNumberThree before rankNumberTwo. Positional
   * callers must keep that order, since all three share a type and a swap still compiles.
   */
  public ItemSchoolRungameRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull XYImageView rankImage,
      @NonNull FontWeightTextView rankNumberOne, @NonNull FontWeightTextView rankNumberThree,
      @NonNull FontWeightTextView rankNumberTwo, @NonNull XYImageView userAvatar,
      @NonNull FontWeightTextView distanceText, @NonNull TextViewPlus mineRankTipText,
      @NonNull FontWeightTextView userNicknameText) {
    this.rootView = rootView;
    this.rankImage = rankImage;
    this.rankNumberOne = rankNumberOne;
    this.rankNumberThree = rankNumberThree;
    this.rankNumberTwo = rankNumberTwo;
    this.userAvatar = userAvatar;
    this.distanceText = distanceText;
    this.mineRankTipText = mineRankTipText;
    this.userNicknameText = userNicknameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the row's own root, as only its descendants are searched. Example: if
   * tv_distance is absent, the six lookups before it succeed and id is left at R.id.tv_distance.
   * The message names it, and tv_mine_rank_tip and tv_user_nickname are never searched.
   */
  @NonNull
  public static ItemSchoolRungameRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_rank_image;
      XYImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.iv_rank_number_one;
      FontWeightTextView rankNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (rankNumberOne == null) {
        break missingId;
      }

      id = R.id.iv_rank_number_three;
      FontWeightTextView rankNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (rankNumberThree == null) {
        break missingId;
      }

      id = R.id.iv_rank_number_two;
      FontWeightTextView rankNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (rankNumberTwo == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      XYImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.ll_rank_number;
      LinearLayout llRankNumber = ViewBindings.findChildViewById(rootView, id);
      if (llRankNumber == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      FontWeightTextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.tv_mine_rank_tip;
      TextViewPlus mineRankTipText = ViewBindings.findChildViewById(rootView, id);
      if (mineRankTipText == null) {
        break missingId;
      }

      id = R.id.tv_user_nickname;
      FontWeightTextView userNicknameText = ViewBindings.findChildViewById(rootView, id);
      if (userNicknameText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout.
      ConstraintLayout constraintLayout_rank = (ConstraintLayout) rootView;

      // All nine lookups succeeded to get here. The arguments match the constructor order, with
      // three before two.
      return new ItemSchoolRungameRankBinding(constraintLayout_rank, rankImage, rankNumberOne,
          rankNumberThree,
          rankNumberTwo, userAvatar, distanceText, mineRankTipText, userNicknameText);
    }
    // id holds the failed lookup's id only on this path, and getResourceName gives its readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
