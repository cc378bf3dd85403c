/*
 * Binds the ranking header layout. bind searches the given root's descendants for nine ids in a
 * fixed order, and the first absent one aborts with a NullPointerException naming it. Seven of the
 * found views, plus the root cast to ConstraintLayout, go to the constructor, which stores them in
 * public final fields. getRoot returns that root.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.CharSplitTextView;

import me.simple.fwtv.FontWeightTextView;

public final class ItemRankingHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FontWeightTextView itemRankingHeaderTipTv;

  /**
   * Typed CharSplitTextView, so the view under item_ranking_header_total_num_tv must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CharSplitTextView itemRankingHeaderTotalNumTv;

  @NonNull
  public final FontWeightTextView itemRankingHeaderTotalNumUnitTv;

  @NonNull
  public final FontWeightTextView itemRankingPeopleLuckyNumTv;

  /**
   * itemRankingSchoolLl and itemRankingTotalLl share a type, as do the four FontWeightTextView
   * fields. Only argument position keeps them apart when the constructor is called.
   */
  @NonNull
  public final LinearLayout itemRankingSchoolLl;

  @NonNull
  public final FontWeightTextView itemRankingSchoolLuckyNumTv;

  @NonNull
  public final LinearLayout itemRankingTotalLl;

  /**
   * Parameters follow the field declaration order with the root first, and are stored without
   * checks.
   */
  public ItemRankingHeaderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FontWeightTextView itemRankingHeaderTipTv,
      @NonNull CharSplitTextView itemRankingHeaderTotalNumTv,
      @NonNull FontWeightTextView itemRankingHeaderTotalNumUnitTv,
      @NonNull FontWeightTextView itemRankingPeopleLuckyNumTv,
      @NonNull LinearLayout itemRankingSchoolLl,
      @NonNull FontWeightTextView itemRankingSchoolLuckyNumTv,
      @NonNull LinearLayout itemRankingTotalLl) {
    this.rootLayout = rootLayout;
    this.itemRankingHeaderTipTv = itemRankingHeaderTipTv;
    this.itemRankingHeaderTotalNumTv = itemRankingHeaderTotalNumTv;
    this.itemRankingHeaderTotalNumUnitTv = itemRankingHeaderTotalNumUnitTv;
    this.itemRankingPeopleLuckyNumTv = itemRankingPeopleLuckyNumTv;
    this.itemRankingSchoolLl = itemRankingSchoolLl;
    this.itemRankingSchoolLuckyNumTv = itemRankingSchoolLuckyNumTv;
    this.itemRankingTotalLl = itemRankingTotalLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be the header layout's own root, since only its descendants are searched.
   * Example: if item_ranking_school_ll is absent, the six lookups before it succeed and the block
   * breaks with id at R.id.item_ranking_school_ll. The message names it, and the last two ids are
   * never searched.
   */
  @NonNull
  public static ItemRankingHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // First lookup, so a root with no matching children fails here, and the message names
      // item_ranking_header_left_iv.
      id = R.id.item_ranking_header_left_iv;
      AppCompatImageView itemRankingHeaderLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingHeaderLeftIv == null) {
        break missingId;
      }

      id = R.id.item_ranking_header_right_iv;
      AppCompatImageView itemRankingHeaderRightIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingHeaderRightIv == null) {
        break missingId;
      }

      id = R.id.item_ranking_header_tip_tv;
      FontWeightTextView itemRankingHeaderTipTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingHeaderTipTv == null) {
        break missingId;
      }

      id = R.id.item_ranking_header_total_num_tv;
      CharSplitTextView itemRankingHeaderTotalNumTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingHeaderTotalNumTv == null) {
        break missingId;
      }

      id = R.id.item_ranking_header_total_num_unit_tv;
      FontWeightTextView itemRankingHeaderTotalNumUnitTv =
          ViewBindings.findChildViewById(rootView, id);
      if (itemRankingHeaderTotalNumUnitTv == null) {
        break missingId;
      }

      id = R.id.item_ranking_people_lucky_num_tv;
      FontWeightTextView itemRankingPeopleLuckyNumTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingPeopleLuckyNumTv == null) {
        break missingId;
      }

      id = R.id.item_ranking_school_ll;
      LinearLayout itemRankingSchoolLl = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingSchoolLl == null) {
        break missingId;
      }

      id = R.id.item_ranking_school_lucky_num_tv;
      FontWeightTextView itemRankingSchoolLuckyNumTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingSchoolLuckyNumTv == null) {
        break missingId;
      }

      id = R.id.item_ranking_total_ll;
      LinearLayout itemRankingTotalLl = ViewBindings.findChildViewById(rootView, id);
      if (itemRankingTotalLl == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemRankingHeaderBinding((ConstraintLayout) rootView, itemRankingHeaderTipTv,
          itemRankingHeaderTotalNumTv, itemRankingHeaderTotalNumUnitTv, itemRankingPeopleLuckyNumTv,
          itemRankingSchoolLl, itemRankingSchoolLuckyNumTv, itemRankingTotalLl);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
