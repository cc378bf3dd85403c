/*
 * Holds the eleven views of one road book card so callers reach them as fields instead of by ID
 * lookups. The constructor is the only way to build it. It does no lookup and no checks, so the
 * caller must pass views taken from the same inflated card, with the ConstraintLayout root first.
 * getRoot then hands that root back for use as the card's item view.
 */
package com.dorbevo.sigma.run.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.route.view.LordeVioCardTagsView;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binding for one road book card (item_route_book_card). There is no bind(): LordeVioCardAdapter
 * looks the children up itself and passes them in.
 */
public final class ItemLordeVioCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XYImageView coverImage;

  @NonNull
  public final TextViewPlus distanceTag;

  @NonNull
  public final FontWeightTextView distanceText;

  @NonNull
  public final AppCompatImageView locationIcon;

  @NonNull
  public final FontWeightTextView locationText;

  @NonNull
  public final FontWeightTextView recommendText;

  @NonNull
  public final AppCompatImageView recommendBgImage;

  @NonNull
  public final ConstraintLayout recommendLayout;

  @NonNull
  public final LordeVioCardTagsView tags;

  @NonNull
  public final FontWeightTextView title;

  /**
   * Parameter order must match the field list. Several parameters share FontWeightTextView, so
   * swapping title, distanceText, locationText or recommendText still compiles but binds the wrong
   * text.
   */
  public ItemLordeVioCardBinding(@NonNull ConstraintLayout rootView, @NonNull XYImageView coverImage,
      @NonNull TextViewPlus distanceTag, @NonNull FontWeightTextView distanceText,
      @NonNull AppCompatImageView locationIcon, @NonNull FontWeightTextView locationText,
      @NonNull FontWeightTextView recommendText, @NonNull AppCompatImageView recommendBgImage,
      @NonNull ConstraintLayout recommendLayout, @NonNull LordeVioCardTagsView tags,
      @NonNull FontWeightTextView title) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.distanceTag = distanceTag;
    this.distanceText = distanceText;
    this.locationIcon = locationIcon;
    this.locationText = locationText;
    this.recommendText = recommendText;
    this.recommendBgImage = recommendBgImage;
    this.recommendLayout = recommendLayout;
    this.tags = tags;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
