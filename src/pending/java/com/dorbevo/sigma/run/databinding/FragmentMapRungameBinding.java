package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.ixrara.slytherin.core.widget.UnScrollableTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;
import com.ruffian.library.widget.RLinearLayout;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Holds every view of the map run-game fragment layout. All fields are non-null and cannot be
 * reassigned after construction.
 */
public final class FragmentMapRungameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final BottomSheetNestedScrollView bottomSheet;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final XYImageView imageAvatar;

  @NonNull
  public final XYImageView imageBadge;

  @NonNull
  public final XYImageView imageCover;

  @NonNull
  public final XYImageView imageFrame;

  @NonNull
  public final XYImageView imageMarkerOne;

  @NonNull
  public final XYImageView imageMarkerThree;

  @NonNull
  public final XYImageView imageMarkerTwo;

  @NonNull
  public final FrameLayout mapFrame;

  @NonNull
  public final SigmaMapView mapView;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final RLinearLayout panelLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final UnScrollableTabLayout tabLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FontWeightTextView titleText;

  @NonNull
  public final TextViewPlus subtitleText;

  @NonNull
  public final TextViewPlus labelOne;

  @NonNull
  public final TextViewPlus labelTwo;

  @NonNull
  public final TextViewPlus labelThree;

  @NonNull
  public final TextViewPlus labelFour;

  @NonNull
  public final TextViewPlus labelFive;

  @NonNull
  public final FontWeightTextView countText;

  @NonNull
  public final FontWeightTextView scoreText;

  @NonNull
  public final FontWeightTextView timeText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView imageView;

  /**
   * This is the binding of an included layout, not a view. Its views are reached through that
   * binding's own fields.
   */
  @NonNull
  public final ImGroupSpaceBubbleItemBinding groupSpaceBubbleBinding;

  @NonNull
  public final RLinearLayout sheetHeader;

  /**
   * The parameter order differs from the field declaration order; for example, imageMarkerTwo
   * comes before imageMarkerThree here. Many parameters share a type: seven XYImageView, six
   * TextViewPlus, four FontWeightTextView and four ConstraintLayout. A swapped argument still
   * compiles and silently binds the wrong view.
   */
  public FragmentMapRungameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView imageView,
      @NonNull ImGroupSpaceBubbleItemBinding groupSpaceBubbleBinding,
      @NonNull ConstraintLayout bottomLayout, @NonNull RLinearLayout panelLayout,
      @NonNull AppCompatImageView iconLeft, @NonNull XYImageView imageAvatar,
      @NonNull XYImageView imageBadge, @NonNull XYImageView imageCover,
      @NonNull AppCompatImageView iconRight, @NonNull XYImageView imageFrame,
      @NonNull ConstraintLayout controlLayout, @NonNull XYImageView imageMarkerOne,
      @NonNull XYImageView imageMarkerTwo, @NonNull XYImageView imageMarkerThree,
      @NonNull LinearLayout footerLayout, @NonNull RLinearLayout sheetHeader,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout toolbarLayout,
      @NonNull FrameLayout mapFrame, @NonNull ConstraintLayout overlayLayout,
      @NonNull SigmaMapView mapView, @NonNull BottomSheetNestedScrollView bottomSheet,
      @NonNull UnScrollableTabLayout tabLayout, @NonNull View divider,
      @NonNull FontWeightTextView titleText, @NonNull TextViewPlus subtitleText,
      @NonNull TextViewPlus labelOne, @NonNull TextViewPlus labelTwo,
      @NonNull TextViewPlus labelThree, @NonNull TextViewPlus labelFour,
      @NonNull TextViewPlus labelFive, @NonNull FontWeightTextView countText,
      @NonNull FontWeightTextView scoreText, @NonNull FontWeightTextView timeText,
      @NonNull ViewPager2 pager) {
    // Each field takes the parameter of the same name. Nothing checks that the positional
    // arguments matched those names.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.imageView = imageView;
    this.groupSpaceBubbleBinding = groupSpaceBubbleBinding;
    this.bottomLayout = bottomLayout;
    this.panelLayout = panelLayout;
    this.iconLeft = iconLeft;
    this.imageAvatar = imageAvatar;
    this.imageBadge = imageBadge;
    this.imageCover = imageCover;
    this.iconRight = iconRight;
    this.imageFrame = imageFrame;
    this.controlLayout = controlLayout;
    this.imageMarkerOne = imageMarkerOne;
    this.imageMarkerTwo = imageMarkerTwo;
    this.imageMarkerThree = imageMarkerThree;
    this.footerLayout = footerLayout;
    this.sheetHeader = sheetHeader;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbarLayout = toolbarLayout;
    this.mapFrame = mapFrame;
    this.overlayLayout = overlayLayout;
    this.mapView = mapView;
    this.bottomSheet = bottomSheet;
    this.tabLayout = tabLayout;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.countText = countText;
    this.scoreText = scoreText;
    this.timeText = timeText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // rootView is one of four ConstraintLayout parameters. If another one were passed first,
    // getRoot would return the wrong container.
    return rootView;
  }
}
