/*
 * Holds typed references to the route detail content views. Text, tags, lists and status blocks
 * are plain views; the loading placeholder and the three stat items are nested bindings. There is
 * no inflate or bind, so whoever builds it must look up every view and pass it in the
 * constructor's order. getRoot returns the LinearLayout given as root.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.route.view.LordeVioCardTagsView;

import me.simple.fwtv.FontWeightTextView;

/**
 * The route detail content included in the detail sheet: title, tags, location, distance,
 * recommendation badge, stats, photos and the loading and status blocks. It is bound in place by
 * LayoutRouteDetailSheetBinding.
 */
public final class LayoutRouteDetailContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout routeDetailBaseInfoContainer;

  @NonNull
  public final LinearLayout routeDetailDataContainer;

  @NonNull
  public final FontWeightTextView routeDetailDistanceFromYou;

  @NonNull
  public final FontWeightTextView routeDetailIntro;

  /**
   * A nested binding rather than a view, so callers reach the skeleton views through it and its
   * root through its own getRoot.
   */
  @NonNull
  public final ViewLordeVioCardDetailLoadingBinding routeDetailLoadingContainer;

  @NonNull
  public final FontWeightTextView routeDetailLocation;

  @NonNull
  public final RecyclerView routeDetailPhotoList;

  @NonNull
  public final FontWeightTextView routeDetailPhotoTitle;

  /**
   * The three stat fields share one binding type. Which one is first, second or third depends only
   * on constructor argument order, not on any ID check here.
   */
  @NonNull
  public final LayoutRouteDetailStatItemBinding routeDetailStat1;

  @NonNull
  public final LayoutRouteDetailStatItemBinding routeDetailStat2;

  @NonNull
  public final LayoutRouteDetailStatItemBinding routeDetailStat3;

  @NonNull
  public final LinearLayout routeDetailStatusContainer;

  @NonNull
  public final FontWeightTextView routeDetailStatusRetryBtn;

  @NonNull
  public final FontWeightTextView routeDetailStatusTip;

  @NonNull
  public final FontWeightTextView routeDetailSubtitle;

  @NonNull
  public final AppCompatImageView routeDetailSubtitleBgIv;

  @NonNull
  public final ConstraintLayout routeDetailSubtitleLayout;

  @NonNull
  public final LinearLayout routeDetailTagGroups;

  @NonNull
  public final FontWeightTextView routeDetailTitle;

  /**
   * The same custom tags view type used on the road book card.
   */
  @NonNull
  public final LordeVioCardTagsView routeDetailTypeTags;

  public LayoutRouteDetailContentBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout routeDetailBaseInfoContainer,
      @NonNull LinearLayout routeDetailDataContainer,
      @NonNull FontWeightTextView routeDetailDistanceFromYou,
      @NonNull FontWeightTextView routeDetailIntro,
      @NonNull ViewLordeVioCardDetailLoadingBinding routeDetailLoadingContainer,
      @NonNull FontWeightTextView routeDetailLocation, @NonNull RecyclerView routeDetailPhotoList,
      @NonNull FontWeightTextView routeDetailPhotoTitle,
      @NonNull LayoutRouteDetailStatItemBinding routeDetailStat1,
      @NonNull LayoutRouteDetailStatItemBinding routeDetailStat2,
      @NonNull LayoutRouteDetailStatItemBinding routeDetailStat3,
      @NonNull LinearLayout routeDetailStatusContainer,
      @NonNull FontWeightTextView routeDetailStatusRetryBtn,
      @NonNull FontWeightTextView routeDetailStatusTip,
      @NonNull FontWeightTextView routeDetailSubtitle,
      @NonNull AppCompatImageView routeDetailSubtitleBgIv,
      @NonNull ConstraintLayout routeDetailSubtitleLayout,
      @NonNull LinearLayout routeDetailTagGroups, @NonNull FontWeightTextView routeDetailTitle,
      @NonNull LordeVioCardTagsView routeDetailTypeTags) {
    // Twenty-one fields are set one to one. Swapping two arguments of the same type, such as
    // routeDetailStatusTip and routeDetailStatusRetryBtn, still compiles and binds the wrong view
    // without any error.
    this.root = root;
    this.routeDetailBaseInfoContainer = routeDetailBaseInfoContainer;
    this.routeDetailDataContainer = routeDetailDataContainer;
    this.routeDetailDistanceFromYou = routeDetailDistanceFromYou;
    this.routeDetailIntro = routeDetailIntro;
    this.routeDetailLoadingContainer = routeDetailLoadingContainer;
    this.routeDetailLocation = routeDetailLocation;
    this.routeDetailPhotoList = routeDetailPhotoList;
    this.routeDetailPhotoTitle = routeDetailPhotoTitle;
    this.routeDetailStat1 = routeDetailStat1;
    this.routeDetailStat2 = routeDetailStat2;
    this.routeDetailStat3 = routeDetailStat3;
    this.routeDetailStatusContainer = routeDetailStatusContainer;
    this.routeDetailStatusRetryBtn = routeDetailStatusRetryBtn;
    this.routeDetailStatusTip = routeDetailStatusTip;
    this.routeDetailSubtitle = routeDetailSubtitle;
    this.routeDetailSubtitleBgIv = routeDetailSubtitleBgIv;
    this.routeDetailSubtitleLayout = routeDetailSubtitleLayout;
    this.routeDetailTagGroups = routeDetailTagGroups;
    this.routeDetailTitle = routeDetailTitle;
    this.routeDetailTypeTags = routeDetailTypeTags;
  }

  /**
   * Returns a LinearLayout root, unlike the ConstraintLayout roots of most bindings here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
