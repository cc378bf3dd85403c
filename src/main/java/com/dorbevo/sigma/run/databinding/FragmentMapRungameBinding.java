/*
 * Binds the fragment_map_rungame layout to typed fields: a ConstraintLayout root plus 72 required
 * children, among them a map view, a bottom sheet, a tab layout, a pager and a set of school and
 * week-ranking views. Either inflate overload inflates the layout and hands the root to bind,
 * which finds each child by id in a fixed order and feeds them, in that same order, to the
 * constructor. If any id is absent, bind throws a NullPointerException naming that id, so the
 * layout XML and this class must be changed together.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.ixrara.slytherin.core.widget.UnScrollableTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;
import com.dorbevo.sigma.run.view.bubble.BubbleRowsContainer;
import com.ruffian.library.widget.RLinearLayout;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Each field is final and set once by the constructor; the class never reads or changes the views
 * itself, so view state lives in the views and in whoever holds this binding.
 */
public final class FragmentMapRungameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Declared here but looked up 25th in bind; field declaration order has no effect on which view
   * a field receives.
   */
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

  /**
   * Typed as plain View, as are joinSchoolTip, divider and several school entries further down, so
   * the XML may use any view class for these ids without bind throwing.
   */
  @NonNull
  public final View collapsedView;

  @NonNull
  public final View joinSchoolTip;

  /**
   * bind only stores this reference; nothing in this class calls into the map view.
   */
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
   * Not a view: bind wraps the BubbleRowsContainer found under id bubble_container in this nested
   * binding, and that container has no field of its own here, so this binding reaches it only
   * through this object.
   */
  @NonNull
  public final ImGroupSpaceBubbleItemBinding groupSpaceBubbleBinding;

  @NonNull
  public final RLinearLayout sheetHeader;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final LinearLayout llAllUserRank;

  @NonNull
  public final ImageView btnLocation;

  /**
   * Three separate ids concern joining: join_school_tip, fl_join_school and btn_join_school; bind
   * requires each one independently.
   */
  @NonNull
  public final FrameLayout flJoinSchool;

  @NonNull
  public final ImageView ivSchoolGameContainer;

  @NonNull
  public final LinearLayout llSchoolNamePeek;

  @NonNull
  public final LinearLayout llSchoolTitle;

  @NonNull
  public final TextView tvTotalDistance;

  @NonNull
  public final TextView tvTotalDistanceDesc;
  /**
   * From here down, fields are declared in the same order in which bind looks them up and the
   * constructor takes them.
   */
  @NonNull
  public final FrameLayout resultLayout;
  @NonNull
  public final FrameLayout schoolBanner;
  @NonNull
  public final FrameLayout schoolPanel;
  @NonNull
  public final View rankingEntry;
  @NonNull
  public final View btnJoinSchool;
  @NonNull
  public final View layoutSchoolPk;
  @NonNull
  public final View schoolContent;
  @NonNull
  public final View redirectArrow;
  @NonNull
  public final View schoolEntrance;
  @NonNull
  public final ImageView schoolIcon;
  /**
   * Filled from id iv_school_logo, not school_logo; schoolLogoSmall and schoolName below also come
   * from iv_ or tv_ prefixed ids.
   */
  @NonNull
  public final ImageView schoolLogo;
  @NonNull
  public final ImageView schoolLogoSmall;
  @NonNull
  public final TextView schoolName;
  /**
   * Filled from id tv_school_name_peek; renaming the field does not change which view it binds.
   */
  @NonNull
  public final TextView schoolNameSmall;
  @NonNull
  public final TextView schoolTitleText;
  @NonNull
  public final ImageView scopeIcon;
  @NonNull
  public final TextView totalCityText;
  @NonNull
  public final TextView totalWaysText;
  @NonNull
  public final TextView weekNumberText;
  @NonNull
  public final TextView weekPrefixText;
  @NonNull
  public final TextView weekSuffixText;
  /** Shown for a rising week-ranking trend (1), gone otherwise. */
  @NonNull
  public final View positiveStateLayout;
  /** Shown for a falling week-ranking trend (-1), gone otherwise. */
  @NonNull
  public final View negativeStateLayout;

  /**
   * Parameters follow the order in which bind looks the views up, not the order of the field
   * declarations; neighbours of the same type, such as the three marker images or the five labels,
   * can be swapped by a caller without any compile error.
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
      @NonNull FrameLayout mapFrame, @NonNull View collapsedView, @NonNull View joinSchoolTip,
      @NonNull ConstraintLayout overlayLayout,
      @NonNull SigmaMapView mapView, @NonNull BottomSheetNestedScrollView bottomSheet,
      @NonNull UnScrollableTabLayout tabLayout, @NonNull View divider,
      @NonNull FontWeightTextView titleText, @NonNull TextViewPlus subtitleText,
      @NonNull TextViewPlus labelOne, @NonNull TextViewPlus labelTwo,
      @NonNull TextViewPlus labelThree, @NonNull TextViewPlus labelFour,
      @NonNull TextViewPlus labelFive, @NonNull FontWeightTextView countText,
      @NonNull FontWeightTextView scoreText, @NonNull FontWeightTextView timeText,
      @NonNull ViewPager2 pager,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivMore,
      @NonNull ConstraintLayout clToolBar,
      @NonNull LinearLayout llAllUserRank,
      @NonNull ImageView btnLocation,
      @NonNull FrameLayout flJoinSchool,
      @NonNull ImageView ivSchoolGameContainer,
      @NonNull LinearLayout llSchoolNamePeek,
      @NonNull LinearLayout llSchoolTitle,
      @NonNull TextView tvTotalDistance,
      @NonNull TextView tvTotalDistanceDesc,
      @NonNull FrameLayout resultLayout,
      @NonNull FrameLayout schoolBanner,
      @NonNull FrameLayout schoolPanel,
      @NonNull View rankingEntry, @NonNull View btnJoinSchool, @NonNull View layoutSchoolPk, @NonNull View schoolContent, @NonNull View redirectArrow, @NonNull View schoolEntrance, @NonNull ImageView schoolIcon, @NonNull ImageView schoolLogo, @NonNull ImageView schoolLogoSmall, @NonNull TextView schoolName, @NonNull TextView schoolNameSmall, @NonNull TextView schoolTitleText, @NonNull ImageView scopeIcon, @NonNull TextView totalCityText, @NonNull TextView totalWaysText, @NonNull TextView weekNumberText, @NonNull TextView weekPrefixText, @NonNull TextView weekSuffixText,
      @NonNull View positiveStateLayout, @NonNull View negativeStateLayout) {
    // Plain assignments with no checks; a binding built directly rather than through bind has no
    // guarantee that the views belong to one layout.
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
    this.collapsedView = collapsedView;
    this.joinSchoolTip = joinSchoolTip;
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
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.clToolBar = clToolBar;
    this.llAllUserRank = llAllUserRank;
    this.btnLocation = btnLocation;
    this.flJoinSchool = flJoinSchool;
    this.ivSchoolGameContainer = ivSchoolGameContainer;
    this.llSchoolNamePeek = llSchoolNamePeek;
    this.llSchoolTitle = llSchoolTitle;
    this.tvTotalDistance = tvTotalDistance;
    this.tvTotalDistanceDesc = tvTotalDistanceDesc;
    this.resultLayout = resultLayout;
    this.schoolBanner = schoolBanner;
    this.schoolPanel = schoolPanel;
    this.rankingEntry = rankingEntry;
    this.btnJoinSchool = btnJoinSchool;
    this.layoutSchoolPk = layoutSchoolPk;
    this.schoolContent = schoolContent;
    this.redirectArrow = redirectArrow;
    this.schoolEntrance = schoolEntrance;
    this.schoolIcon = schoolIcon;
    this.schoolLogo = schoolLogo;
    this.schoolLogoSmall = schoolLogoSmall;
    this.schoolName = schoolName;
    this.schoolNameSmall = schoolNameSmall;
    this.schoolTitleText = schoolTitleText;
    this.scopeIcon = scopeIcon;
    this.totalCityText = totalCityText;
    this.totalWaysText = totalWaysText;
    this.weekNumberText = weekNumberText;
    this.weekPrefixText = weekPrefixText;
    this.weekSuffixText = weekSuffixText;
    this.positiveStateLayout = positiveStateLayout;
    this.negativeStateLayout = negativeStateLayout;
  }

  /**
   * Returns the ConstraintLayout that bind was given, typed precisely so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapRungameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and not attaching: the root gets no container layout params
    // and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapRungameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the parent only supplies layout params during
    // inflation; attaching, if asked, happens afterwards so that bind still receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_map_rungame, parent, false);
    // Requires a non-null parent when attachToParent is true; with a null parent the addView call
    // throws NullPointerException.
    if (attachToParent) {
      // Adds the root with the layout params that inflation generated against this same parent.
      parent.addView(root);
    }
    // The view is attached before binding, so a missing id still throws after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Accepts any inflated instance of this layout, such as a fragment's existing view, and needs
   * its root to be a ConstraintLayout.
   */
  @NonNull
  public static FragmentMapRungameBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, once a lookup breaks out of the block, it still names
    // the view that was not found.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss; a layout missing several of the 72
      // ids reports only the earliest in this order.
      id = R.id.app_bar_layout;
      // findChildViewById searches below rootView and the result is cast on assignment, so a view
      // of a different class under this id throws ClassCastException instead of reaching the error
      // path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.bubble_container;
      // Held only as a local; it is passed into ImGroupSpaceBubbleItemBinding at the end rather
      // than kept as a field.
      BubbleRowsContainer bubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContainer == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      RLinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.icon_left;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      XYImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.image_badge;
      XYImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.image_cover;
      XYImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.icon_right;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.image_frame;
      XYImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.control_layout;
      ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      // The markers are looked up one, two, three, while the fields are declared one, three, two;
      // the constructor follows the lookup order.
      id = R.id.image_marker_one;
      XYImageView imageMarkerOne = ViewBindings.findChildViewById(rootView, id);
      if (imageMarkerOne == null) {
        break missingId;
      }

      id = R.id.image_marker_two;
      XYImageView imageMarkerTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageMarkerTwo == null) {
        break missingId;
      }

      id = R.id.image_marker_three;
      XYImageView imageMarkerThree = ViewBindings.findChildViewById(rootView, id);
      if (imageMarkerThree == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.sheet_header;
      RLinearLayout sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      // The coordinator, toolbar and map frame are found by id anywhere below the root like every
      // other view, so nesting changes in the XML leave bind working as long as the ids stay.
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.map_frame;
      FrameLayout mapFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.collapsed_view;
      View collapsedView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedView == null) {
        break missingId;
      }

      id = R.id.join_school_tip;
      View joinSchoolTip = ViewBindings.findChildViewById(rootView, id);
      if (joinSchoolTip == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.map_view;
      // Only the reference is taken; bind calls no method on the map view, so any setup it needs
      // is left to the caller.
      SigmaMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The XML must use BottomSheetNestedScrollView or a subclass under bottom_sheet, because the
      // assignment casts to that type.
      id = R.id.bottom_sheet;
      BottomSheetNestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      UnScrollableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Generic id: if several descendants share it, the search returns one of them and the rest
      // stay unbound.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontWeightTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextViewPlus subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The five labels share one type, so if two of their ids were swapped in the XML, bind would
      // still succeed and the fields would point at the wrong text views.
      id = R.id.label_one;
      TextViewPlus labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextViewPlus labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextViewPlus labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.label_four;
      TextViewPlus labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.label_five;
      TextViewPlus labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.count_text;
      FontWeightTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.score_text;
      FontWeightTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.time_text;
      FontWeightTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.ll_all_user_rank;
      LinearLayout llAllUserRank = ViewBindings.findChildViewById(rootView, id);
      if (llAllUserRank == null) {
        break missingId;
      }

      // Despite the btn_ prefix this must be an ImageView; a Button under this id would throw
      // ClassCastException.
      id = R.id.btn_location;
      ImageView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.fl_join_school;
      FrameLayout flJoinSchool = ViewBindings.findChildViewById(rootView, id);
      if (flJoinSchool == null) {
        break missingId;
      }

      id = R.id.iv_school_game_container;
      ImageView ivSchoolGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolGameContainer == null) {
        break missingId;
      }

      id = R.id.ll_school_name_peek;
      LinearLayout llSchoolNamePeek = ViewBindings.findChildViewById(rootView, id);
      if (llSchoolNamePeek == null) {
        break missingId;
      }

      id = R.id.ll_school_title;
      LinearLayout llSchoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSchoolTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      id = R.id.tv_total_distance_desc;
      TextView tvTotalDistanceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistanceDesc == null) {
        break missingId;
      }

      id = R.id.result_layout;
      FrameLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }
      id = R.id.school_banner;
      FrameLayout schoolBanner = ViewBindings.findChildViewById(rootView, id);
      if (schoolBanner == null) {
        break missingId;
      }
      id = R.id.school_panel;
      FrameLayout schoolPanel = ViewBindings.findChildViewById(rootView, id);
      if (schoolPanel == null) {
        break missingId;
      }
      id = R.id.ranking_entry;
      View rankingEntry = ViewBindings.findChildViewById(rootView, id);
      if (rankingEntry == null) {
        break missingId;
      }
      id = R.id.btn_join_school;
      View btnJoinSchool = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinSchool == null) {
        break missingId;
      }
      id = R.id.layout_school_pk;
      View layoutSchoolPk = ViewBindings.findChildViewById(rootView, id);
      if (layoutSchoolPk == null) {
        break missingId;
      }
      id = R.id.school_content;
      View schoolContent = ViewBindings.findChildViewById(rootView, id);
      if (schoolContent == null) {
        break missingId;
      }
      id = R.id.redirect_arrow;
      View redirectArrow = ViewBindings.findChildViewById(rootView, id);
      if (redirectArrow == null) {
        break missingId;
      }
      id = R.id.school_entrance;
      View schoolEntrance = ViewBindings.findChildViewById(rootView, id);
      if (schoolEntrance == null) {
        break missingId;
      }
      id = R.id.school_icon;
      ImageView schoolIcon = ViewBindings.findChildViewById(rootView, id);
      if (schoolIcon == null) {
        break missingId;
      }
      // Field name and id differ here and in the next three lookups; the constructor argument
      // order, not the names, decides which field each view lands in.
      id = R.id.iv_school_logo;
      ImageView schoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogo == null) {
        break missingId;
      }
      id = R.id.iv_school_logo_small;
      ImageView schoolLogoSmall = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogoSmall == null) {
        break missingId;
      }
      id = R.id.tv_school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }
      // tv_school_name_peek feeds schoolNameSmall, while llSchoolNamePeek above is a separate
      // LinearLayout with its own id.
      id = R.id.tv_school_name_peek;
      TextView schoolNameSmall = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameSmall == null) {
        break missingId;
      }
      id = R.id.school_title_text;
      TextView schoolTitleText = ViewBindings.findChildViewById(rootView, id);
      if (schoolTitleText == null) {
        break missingId;
      }
      id = R.id.scope_icon;
      ImageView scopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (scopeIcon == null) {
        break missingId;
      }
      id = R.id.total_city_text;
      TextView totalCityText = ViewBindings.findChildViewById(rootView, id);
      if (totalCityText == null) {
        break missingId;
      }
      id = R.id.total_ways_text;
      TextView totalWaysText = ViewBindings.findChildViewById(rootView, id);
      if (totalWaysText == null) {
        break missingId;
      }
      id = R.id.week_number_text;
      TextView weekNumberText = ViewBindings.findChildViewById(rootView, id);
      if (weekNumberText == null) {
        break missingId;
      }
      id = R.id.week_prefix_text;
      TextView weekPrefixText = ViewBindings.findChildViewById(rootView, id);
      if (weekPrefixText == null) {
        break missingId;
      }
      id = R.id.week_suffix_text;
      TextView weekSuffixText = ViewBindings.findChildViewById(rootView, id);
      if (weekSuffixText == null) {
        break missingId;
      }
      // Both trend layouts are required whatever their visibility; a view set to gone stays in the
      // hierarchy and is still found by id.
      id = R.id.positive_state_layout;
      View positiveStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (positiveStateLayout == null) {
        break missingId;
      }
      id = R.id.negative_state_layout;
      View negativeStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (negativeStateLayout == null) {
        break missingId;
      }
      // Reached only when all 72 lookups succeed; the cast needs the root to be a
      // ConstraintLayout, and the bubble container is wrapped in its nested binding at this point.
      return new FragmentMapRungameBinding((ConstraintLayout) rootView, appBarLayout,
          imageView, new ImGroupSpaceBubbleItemBinding(bubbleContainer), bottomLayout,
          panelLayout, iconLeft, imageAvatar, imageBadge, imageCover, iconRight, imageFrame,
          controlLayout, imageMarkerOne, imageMarkerTwo, imageMarkerThree, footerLayout,
          sheetHeader, coordinatorLayout, toolbarLayout, mapFrame, collapsedView, joinSchoolTip,
          overlayLayout, mapView,
          bottomSheet, tabLayout, divider, titleText, subtitleText, labelOne, labelTwo,
          labelThree, labelFour, labelFive, countText, scoreText, timeText, pager, ivBack,
          ivMore, clToolBar, llAllUserRank, btnLocation, flJoinSchool,
          ivSchoolGameContainer, llSchoolNamePeek, llSchoolTitle, tvTotalDistance,
          tvTotalDistanceDesc, resultLayout, schoolBanner, schoolPanel, rankingEntry,
          btnJoinSchool, layoutSchoolPk, schoolContent, redirectArrow, schoolEntrance, schoolIcon, schoolLogo, schoolLogoSmall, schoolName, schoolNameSmall, schoolTitleText, scopeIcon, totalCityText, totalWaysText, weekNumberText, weekPrefixText, weekSuffixText,
          positiveStateLayout, negativeStateLayout);
    }
    // Only reached by a break: for example, if footer_layout is absent, id still equals
    // R.id.footer_layout and the message ends in :id/footer_layout. Views already found are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate and bind need no throws clause and the exception propagates to whoever
    // called them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
