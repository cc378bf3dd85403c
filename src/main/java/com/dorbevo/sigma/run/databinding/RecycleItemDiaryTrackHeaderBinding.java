/*
 * Gives a diary track header row typed access to its child views, so callers read fields instead
 * of repeating id lookups. bind() checks twenty-four ids below the given root in a fixed order and
 * builds the binding from the twenty-one views it keeps. If an id is not found, it throws instead,
 * naming the first missing one. The root is not a constructor argument: bind() assigns it to the
 * new binding after construction, and getRoot() returns that stored value.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * Each public field is final and holds the view found for one id in bind(), so a binding reflects
 * one inflated row and is built again for another row.
 */
public final class RecycleItemDiaryTrackHeaderBinding implements ViewBinding {
  @NonNull
  public final FontWeightTextView descText;

  @NonNull
  public final FontWeightTextView distanceLongestText;

  @NonNull
  public final FontWeightTextView distanceTagText;

  @NonNull
  public final FontWeightTextView distanceText;

  @NonNull
  public final FontWeightTextView durationTagText;

  @NonNull
  public final FontWeightTextView durationText;

  @NonNull
  public final FontWeightTextView heartTagText;

  @NonNull
  public final FontWeightTextView heartText;

  @NonNull
  public final FontWeightTextView recordDateText;

  @NonNull
  public final FontWeightTextView recordDetailText;

  @NonNull
  public final ShapeableImageView recordImage;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final FontWeightTextView recordTitleText;

  @NonNull
  public final FontWeightTextView speedFastestText;

  @NonNull
  public final FontWeightTextView speedTagText;

  @NonNull
  public final FontWeightTextView speedText;

  @NonNull
  public final FontWeightTextView tagText;

  @NonNull
  public final AppCompatImageView timeIcon;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final AppCompatImageView timeMonthIcon;

  @NonNull
  public final AppCompatImageView timeYearIcon;

  /**
   * Takes the twenty-one kept views in the same order bind() passes them; the argument positions
   * matter because many adjacent parameters share the FontWeightTextView type and would still
   * compile if swapped.
   */
  public RecycleItemDiaryTrackHeaderBinding(@NonNull FontWeightTextView descText,
      @NonNull FontWeightTextView distanceLongestText,
      @NonNull FontWeightTextView distanceTagText, @NonNull FontWeightTextView distanceText,
      @NonNull FontWeightTextView durationTagText, @NonNull FontWeightTextView durationText,
      @NonNull FontWeightTextView heartTagText, @NonNull FontWeightTextView heartText,
      @NonNull FontWeightTextView recordDateText, @NonNull FontWeightTextView recordDetailText,
      @NonNull ShapeableImageView recordImage, @NonNull LinearLayout recordLayout,
      @NonNull FontWeightTextView recordTitleText, @NonNull FontWeightTextView speedFastestText,
      @NonNull FontWeightTextView speedTagText, @NonNull FontWeightTextView speedText,
      @NonNull FontWeightTextView tagText, @NonNull AppCompatImageView timeIcon,
      @NonNull LinearLayout timeLayout, @NonNull AppCompatImageView timeMonthIcon,
      @NonNull AppCompatImageView timeYearIcon) {
    this.descText = descText;
    this.distanceLongestText = distanceLongestText;
    this.distanceTagText = distanceTagText;
    this.distanceText = distanceText;
    this.durationTagText = durationTagText;
    this.durationText = durationText;
    this.heartTagText = heartTagText;
    this.heartText = heartText;
    this.recordDateText = recordDateText;
    this.recordDetailText = recordDetailText;
    this.recordImage = recordImage;
    this.recordLayout = recordLayout;
    this.recordTitleText = recordTitleText;
    this.speedFastestText = speedFastestText;
    this.speedTagText = speedTagText;
    this.speedText = speedText;
    this.tagText = tagText;
    this.timeIcon = timeIcon;
    this.timeLayout = timeLayout;
    this.timeMonthIcon = timeMonthIcon;
    this.timeYearIcon = timeYearIcon;
  }

  /**
   * Returns the ConstraintLayout that bind() assigned after construction; the constructor itself
   * never sets this field.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // Set by bind(); the public constructor does not take the root.
  private ConstraintLayout rootView;

  /**
   * The search runs over the root's descendants, not the root itself, and stops at the first id
   * that is absent. For example, if map_diary_track_heart_tv is missing, id still holds that value
   * at the break, and the exception message ends with its full resource name. Only a complete set
   * of views reaches the constructor.
   */
  public static RecycleItemDiaryTrackHeaderBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      // The barrier and the guideline are only checked for presence and are not kept, so a layout
      // without them still fails bind() even though no field refers to them.
      id = R.id.barrier_content_bottom;
      Barrier barrierContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierContentBottom == null) {
        break missingId;
      }

      id = R.id.guideline_h_center;
      Guideline guidelineHCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHCenter == null) {
        break missingId;
      }

      id = R.id.map_diary_track_desc_tv;
      FontWeightTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_distance_longest_tv;
      FontWeightTextView distanceLongestText = ViewBindings.findChildViewById(rootView, id);
      if (distanceLongestText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_distance_tag_tv;
      FontWeightTextView distanceTagText = ViewBindings.findChildViewById(rootView, id);
      if (distanceTagText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_distance_tv;
      FontWeightTextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_duration_tag_tv;
      FontWeightTextView durationTagText = ViewBindings.findChildViewById(rootView, id);
      if (durationTagText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_duration_tv;
      FontWeightTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_heart_tag_tv;
      FontWeightTextView heartTagText = ViewBindings.findChildViewById(rootView, id);
      if (heartTagText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_heart_tv;
      FontWeightTextView heartText = ViewBindings.findChildViewById(rootView, id);
      if (heartText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_record_date_tv;
      FontWeightTextView recordDateText = ViewBindings.findChildViewById(rootView, id);
      if (recordDateText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_record_detail_tv;
      FontWeightTextView recordDetailText = ViewBindings.findChildViewById(rootView, id);
      if (recordDetailText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_record_img;
      ShapeableImageView recordImage = ViewBindings.findChildViewById(rootView, id);
      if (recordImage == null) {
        break missingId;
      }

      id = R.id.map_diary_track_record_layout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.map_diary_track_record_title_tv;
      FontWeightTextView recordTitleText = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_speed_fastest_tv;
      FontWeightTextView speedFastestText = ViewBindings.findChildViewById(rootView, id);
      if (speedFastestText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_speed_tag_tv;
      FontWeightTextView speedTagText = ViewBindings.findChildViewById(rootView, id);
      if (speedTagText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_speed_tv;
      FontWeightTextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_tag_tv;
      FontWeightTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.map_diary_track_time_iv;
      AppCompatImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.map_diary_track_time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.map_diary_track_time_month_iv;
      AppCompatImageView timeMonthIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeMonthIcon == null) {
        break missingId;
      }

      id = R.id.map_diary_track_time_year_iv;
      AppCompatImageView timeYearIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeYearIcon == null) {
        break missingId;
      }

      // Like the barrier and guideline, the bottom space is required for bind() to succeed but is
      // not stored in the binding.
      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing view is reported first. A root that is not
      // a ConstraintLayout then fails here with a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;
      RecycleItemDiaryTrackHeaderBinding binding = new RecycleItemDiaryTrackHeaderBinding(descText,
          distanceLongestText, distanceTagText, distanceText, durationTagText, durationText,
          heartTagText, heartText, recordDateText, recordDetailText, recordImage, recordLayout,
          recordTitleText, speedFastestText, speedTagText, speedText, tagText, timeIcon, timeLayout,
          timeMonthIcon, timeYearIcon);
      // This assignment is the only place the root is set, because the constructor does not take
      // it.
      binding.rootView = root;
      return binding;
    }
    // Turns the numeric id into its package:type/name resource name so the error shows which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
