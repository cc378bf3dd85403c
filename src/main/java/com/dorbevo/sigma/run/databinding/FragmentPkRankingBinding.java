/*
 * Binds the PK ranking screen: a CoordinatorLayout root holding an app bar, a collapsing toolbar,
 * title views, a calendar pager, top1 to top3 groups, invite, join-school and total rows, list
 * views and two PAG animation views. Only bind is offered, so the caller supplies an inflated
 * tree. bind walks forty-five ids in alphabetical order of their names and binds the included
 * header through its own binding as soon as it is found. It then either passes everything to the
 * constructor in field order or stops at the first missing id and throws a NullPointerException
 * naming it.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.pk.PullToRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ruffian.library.widget.RLinearLayout;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

/**
 * Binding for the PK ranking screen (fragment_pk_ranking); fields follow the layout's ids.
 */
public final class FragmentPkRankingBinding implements ViewBinding {
  /**
   * The CoordinatorLayout cast in bind means the layout's root element must be that class.
   * pkRankingRoot is a separate ConstraintLayout found by id below it, and since the lookup skips
   * the root, the two are never the same view.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * A Lottie view here; the image-preview binding resolves the same id name, loading_view, to a
   * LoadingView. This works because each lookup searches only its own tree.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * Found under pk_ranking_anim_view; its twin below uses pk_ranking_anim_view2, and both must be
   * present in the tree for bind to succeed.
   */
  @NonNull
  public final PAGView pkRankingAnimView;

  @NonNull
  public final PAGView pkRankingAnimView2;

  /**
   * AppBarLayout and CollapsingToolbarLayout are Material classes. bind requires the views at
   * these ids to be those classes or subclasses, or the assignment throws ClassCastException.
   */
  @NonNull
  public final AppBarLayout pkRankingAppbar;

  @NonNull
  public final AppCompatImageView pkRankingBackIv;

  @NonNull
  public final AppCompatImageView pkRankingBgIv;

  /**
   * The binding holds the pager exactly as found; it sets no adapter or listener on it.
   */
  @NonNull
  public final ViewPager2 pkRankingCalendarVp;

  @NonNull
  public final CollapsingToolbarLayout pkRankingCollapsingToolbar;

  @NonNull
  public final AppCompatImageView pkRankingGiftIv;

  /**
   * Holds the binding produced for the included header rather than the header view, so callers
   * reach the header's widgets through it. bind creates it right after pk_ranking_header is found.
   */
  @NonNull
  public final ItemRankingHeaderBinding pkRankingHeader;

  /**
   * The invite row contributes four fields, the button text, content text, image and
   * RLinearLayout, all looked up one after another after the header.
   */
  @NonNull
  public final FontWeightTextView pkRankingInviteBtnTv;

  @NonNull
  public final FontWeightTextView pkRankingInviteContentTv;

  @NonNull
  public final ShapeableImageView pkRankingInviteImgIv;

  /**
   * RLinearLayout is used by three fields, the invite, join-school and total rows, so swapping
   * them in the constructor call still compiles.
   */
  @NonNull
  public final RLinearLayout pkRankingInviteLl;

  @NonNull
  public final RLinearLayout pkRankingJoinSchoolLl;

  @NonNull
  public final NestedScrollView pkRankingListContainer;

  @NonNull
  public final LinearLayout pkRankingListContent;

  /**
   * Lookups check only id and class, so this ProgressBar's visibility or state at bind time does
   * not affect binding.
   */
  @NonNull
  public final ProgressBar pkRankingListProgress;

  /**
   * The long placeholder is a LinearLayout and the short one an image. Both ids are required, so a
   * layout without either one fails bind.
   */
  @NonNull
  public final LinearLayout pkRankingPlaceholderLongLl;

  @NonNull
  public final AppCompatImageView pkRankingPlaceholderShortIv;

  /**
   * PullToRefreshLayout comes from this app's pk package; the view at pk_ranking_pull_refresh must
   * be that class or a subclass.
   */
  @NonNull
  public final PullToRefreshLayout pkRankingPullRefresh;

  /**
   * Despite the name, this is not the binding's root: it is a ConstraintLayout found by id below
   * rootView, and getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout pkRankingRoot;

  @NonNull
  public final AppCompatImageView pkRankingScrollTopIv;

  @NonNull
  public final AppCompatImageView pkRankingShareIv;

  @NonNull
  public final AppCompatImageView pkRankingTitleIv;

  /**
   * A second ConstraintLayout besides pkRankingRoot; the two are told apart only by id,
   * pk_ranking_title_layout versus pk_ranking_root.
   */
  @NonNull
  public final ConstraintLayout pkRankingTitleLayout;

  @NonNull
  public final FontWeightTextView pkRankingTitleTv;

  /**
   * The top1, top2 and top3 groups each bind four views in the same pattern: a broder image, a
   * ShapeableImageView, a state image and a text image. Adding a group means four fields, four
   * parameters, four assignments, four lookups and four arguments, each at matching positions.
   */
  @NonNull
  public final AppCompatImageView pkRankingTop1BroderIv;

  @NonNull
  public final ShapeableImageView pkRankingTop1Iv;

  @NonNull
  public final AppCompatImageView pkRankingTop1StateIv;

  @NonNull
  public final AppCompatImageView pkRankingTop1TextIv;

  @NonNull
  public final AppCompatImageView pkRankingTop2BroderIv;

  @NonNull
  public final ShapeableImageView pkRankingTop2Iv;

  @NonNull
  public final AppCompatImageView pkRankingTop2StateIv;

  @NonNull
  public final AppCompatImageView pkRankingTop2TextIv;

  @NonNull
  public final AppCompatImageView pkRankingTop3BroderIv;

  @NonNull
  public final ShapeableImageView pkRankingTop3Iv;

  @NonNull
  public final AppCompatImageView pkRankingTop3StateIv;

  @NonNull
  public final AppCompatImageView pkRankingTop3TextIv;

  /**
   * A plain View, so any widget class with this id passes the lookup without a cast.
   */
  @NonNull
  public final View pkRankingTopClickView;

  /**
   * The total row binds four views, an image, the RLinearLayout, the number text and a state
   * image, and these are looked up last before rv_list.
   */
  @NonNull
  public final ShapeableImageView pkRankingTotalImgIv;

  @NonNull
  public final RLinearLayout pkRankingTotalLl;

  @NonNull
  public final FontWeightTextView pkRankingTotalNumTv;

  @NonNull
  public final AppCompatImageView pkRankingTotalStateIv;

  /**
   * Last in both field order and lookup order, since rv_list sorts after every pk_ranking_ id.
   */
  @NonNull
  public final RecyclerView rvList;

  /**
   * Takes forty-six views in field order and only assigns them. With seventeen AppCompatImageView
   * and five ShapeableImageView parameters, a misplaced argument usually still compiles and
   * silently binds the wrong view to a field, so bind's call must stay aligned with this list.
   */
  public FragmentPkRankingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView loadingView,
      @NonNull PAGView pkRankingAnimView,
      @NonNull PAGView pkRankingAnimView2,
      @NonNull AppBarLayout pkRankingAppbar,
      @NonNull AppCompatImageView pkRankingBackIv,
      @NonNull AppCompatImageView pkRankingBgIv,
      @NonNull ViewPager2 pkRankingCalendarVp,
      @NonNull CollapsingToolbarLayout pkRankingCollapsingToolbar,
      @NonNull AppCompatImageView pkRankingGiftIv,
      @NonNull ItemRankingHeaderBinding pkRankingHeader,
      @NonNull FontWeightTextView pkRankingInviteBtnTv,
      @NonNull FontWeightTextView pkRankingInviteContentTv,
      @NonNull ShapeableImageView pkRankingInviteImgIv,
      @NonNull RLinearLayout pkRankingInviteLl,
      @NonNull RLinearLayout pkRankingJoinSchoolLl,
      @NonNull NestedScrollView pkRankingListContainer,
      @NonNull LinearLayout pkRankingListContent,
      @NonNull ProgressBar pkRankingListProgress,
      @NonNull LinearLayout pkRankingPlaceholderLongLl,
      @NonNull AppCompatImageView pkRankingPlaceholderShortIv,
      @NonNull PullToRefreshLayout pkRankingPullRefresh,
      @NonNull ConstraintLayout pkRankingRoot,
      @NonNull AppCompatImageView pkRankingScrollTopIv,
      @NonNull AppCompatImageView pkRankingShareIv,
      @NonNull AppCompatImageView pkRankingTitleIv,
      @NonNull ConstraintLayout pkRankingTitleLayout,
      @NonNull FontWeightTextView pkRankingTitleTv,
      @NonNull AppCompatImageView pkRankingTop1BroderIv,
      @NonNull ShapeableImageView pkRankingTop1Iv,
      @NonNull AppCompatImageView pkRankingTop1StateIv,
      @NonNull AppCompatImageView pkRankingTop1TextIv,
      @NonNull AppCompatImageView pkRankingTop2BroderIv,
      @NonNull ShapeableImageView pkRankingTop2Iv,
      @NonNull AppCompatImageView pkRankingTop2StateIv,
      @NonNull AppCompatImageView pkRankingTop2TextIv,
      @NonNull AppCompatImageView pkRankingTop3BroderIv,
      @NonNull ShapeableImageView pkRankingTop3Iv,
      @NonNull AppCompatImageView pkRankingTop3StateIv,
      @NonNull AppCompatImageView pkRankingTop3TextIv,
      @NonNull View pkRankingTopClickView,
      @NonNull ShapeableImageView pkRankingTotalImgIv,
      @NonNull RLinearLayout pkRankingTotalLl,
      @NonNull FontWeightTextView pkRankingTotalNumTv,
      @NonNull AppCompatImageView pkRankingTotalStateIv,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.pkRankingAnimView = pkRankingAnimView;
    this.pkRankingAnimView2 = pkRankingAnimView2;
    this.pkRankingAppbar = pkRankingAppbar;
    this.pkRankingBackIv = pkRankingBackIv;
    this.pkRankingBgIv = pkRankingBgIv;
    this.pkRankingCalendarVp = pkRankingCalendarVp;
    this.pkRankingCollapsingToolbar = pkRankingCollapsingToolbar;
    this.pkRankingGiftIv = pkRankingGiftIv;
    this.pkRankingHeader = pkRankingHeader;
    this.pkRankingInviteBtnTv = pkRankingInviteBtnTv;
    this.pkRankingInviteContentTv = pkRankingInviteContentTv;
    this.pkRankingInviteImgIv = pkRankingInviteImgIv;
    this.pkRankingInviteLl = pkRankingInviteLl;
    this.pkRankingJoinSchoolLl = pkRankingJoinSchoolLl;
    this.pkRankingListContainer = pkRankingListContainer;
    this.pkRankingListContent = pkRankingListContent;
    this.pkRankingListProgress = pkRankingListProgress;
    this.pkRankingPlaceholderLongLl = pkRankingPlaceholderLongLl;
    this.pkRankingPlaceholderShortIv = pkRankingPlaceholderShortIv;
    this.pkRankingPullRefresh = pkRankingPullRefresh;
    this.pkRankingRoot = pkRankingRoot;
    this.pkRankingScrollTopIv = pkRankingScrollTopIv;
    this.pkRankingShareIv = pkRankingShareIv;
    this.pkRankingTitleIv = pkRankingTitleIv;
    this.pkRankingTitleLayout = pkRankingTitleLayout;
    this.pkRankingTitleTv = pkRankingTitleTv;
    this.pkRankingTop1BroderIv = pkRankingTop1BroderIv;
    this.pkRankingTop1Iv = pkRankingTop1Iv;
    this.pkRankingTop1StateIv = pkRankingTop1StateIv;
    this.pkRankingTop1TextIv = pkRankingTop1TextIv;
    this.pkRankingTop2BroderIv = pkRankingTop2BroderIv;
    this.pkRankingTop2Iv = pkRankingTop2Iv;
    this.pkRankingTop2StateIv = pkRankingTop2StateIv;
    this.pkRankingTop2TextIv = pkRankingTop2TextIv;
    this.pkRankingTop3BroderIv = pkRankingTop3BroderIv;
    this.pkRankingTop3Iv = pkRankingTop3Iv;
    this.pkRankingTop3StateIv = pkRankingTop3StateIv;
    this.pkRankingTop3TextIv = pkRankingTop3TextIv;
    this.pkRankingTopClickView = pkRankingTopClickView;
    this.pkRankingTotalImgIv = pkRankingTotalImgIv;
    this.pkRankingTotalLl = pkRankingTotalLl;
    this.pkRankingTotalNumTv = pkRankingTotalNumTv;
    this.pkRankingTotalStateIv = pkRankingTotalStateIv;
    this.rvList = rvList;
  }

  /**
   * Returns the CoordinatorLayout passed to the constructor, not pkRankingRoot.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRankingBinding bind(@NonNull View rootView) {
    // id outlives the labeled block so the throw at the end can name whichever lookup failed; each
    // step sets it before searching.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id names, so when several ids are missing the error
      // names the alphabetically first. For example, a tree lacking both pk_ranking_gift_iv and
      // pk_ranking_share_iv reports gift_iv.
      id = R.id.loading_view;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pk_ranking_anim_view;
      PAGView pkRankingAnimView = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingAnimView == null) {
        break missingId;
      }

      id = R.id.pk_ranking_anim_view2;
      PAGView pkRankingAnimView2 = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingAnimView2 == null) {
        break missingId;
      }

      id = R.id.pk_ranking_appbar;
      AppBarLayout pkRankingAppbar = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingAppbar == null) {
        break missingId;
      }

      // pk_ranking_back_iv precedes pk_ranking_bg_iv because back sorts before bg. Both are
      // AppCompatImageView, so a swapped id would compile and bind the wrong image.
      id = R.id.pk_ranking_back_iv;
      AppCompatImageView pkRankingBackIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingBackIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_bg_iv;
      AppCompatImageView pkRankingBgIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingBgIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_calendar_vp;
      ViewPager2 pkRankingCalendarVp = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingCalendarVp == null) {
        break missingId;
      }

      id = R.id.pk_ranking_collapsing_toolbar;
      CollapsingToolbarLayout pkRankingCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.pk_ranking_gift_iv;
      AppCompatImageView pkRankingGiftIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingGiftIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_header;
      // Fetched as a plain View because it is handed straight to ItemRankingHeaderBinding.bind
      // below instead of being stored.
      View pkRankingHeader = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the header's own bind surfaces
      // ahead of a missing invite or title view. That exception is not caught here and propagates
      // to the caller unchanged.
      ItemRankingHeaderBinding binding_pkRankingHeader = ItemRankingHeaderBinding.bind(pkRankingHeader);

      id = R.id.pk_ranking_invite_btn_tv;
      FontWeightTextView pkRankingInviteBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingInviteBtnTv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_invite_content_tv;
      FontWeightTextView pkRankingInviteContentTv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingInviteContentTv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_invite_img_iv;
      ShapeableImageView pkRankingInviteImgIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingInviteImgIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_invite_ll;
      RLinearLayout pkRankingInviteLl = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingInviteLl == null) {
        break missingId;
      }

      id = R.id.pk_ranking_join_school_ll;
      RLinearLayout pkRankingJoinSchoolLl = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingJoinSchoolLl == null) {
        break missingId;
      }

      // bind only checks that each id exists somewhere below the root; it does not check how
      // pk_ranking_list_container and pk_ranking_list_content are nested.
      id = R.id.pk_ranking_list_container;
      NestedScrollView pkRankingListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingListContainer == null) {
        break missingId;
      }

      id = R.id.pk_ranking_list_content;
      LinearLayout pkRankingListContent = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingListContent == null) {
        break missingId;
      }

      id = R.id.pk_ranking_list_progress;
      ProgressBar pkRankingListProgress = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingListProgress == null) {
        break missingId;
      }

      id = R.id.pk_ranking_placeholder_long_ll;
      LinearLayout pkRankingPlaceholderLongLl = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingPlaceholderLongLl == null) {
        break missingId;
      }

      id = R.id.pk_ranking_placeholder_short_iv;
      AppCompatImageView pkRankingPlaceholderShortIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingPlaceholderShortIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_pull_refresh;
      PullToRefreshLayout pkRankingPullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingPullRefresh == null) {
        break missingId;
      }

      // pk_ranking_root is searched below rootView like any other id. findChildViewById does not
      // return rootView itself, so the root element's own id cannot satisfy it.
      id = R.id.pk_ranking_root;
      ConstraintLayout pkRankingRoot = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingRoot == null) {
        break missingId;
      }

      id = R.id.pk_ranking_scroll_top_iv;
      AppCompatImageView pkRankingScrollTopIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingScrollTopIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_share_iv;
      AppCompatImageView pkRankingShareIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingShareIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_title_iv;
      AppCompatImageView pkRankingTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTitleIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_title_layout;
      ConstraintLayout pkRankingTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTitleLayout == null) {
        break missingId;
      }

      id = R.id.pk_ranking_title_tv;
      FontWeightTextView pkRankingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTitleTv == null) {
        break missingId;
      }

      // The twelve top-group lookups run top1 through top3, each in broder, iv, state, text order,
      // matching how their names sort.
      id = R.id.pk_ranking_top1_broder_iv;
      AppCompatImageView pkRankingTop1BroderIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop1BroderIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top1_iv;
      ShapeableImageView pkRankingTop1Iv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop1Iv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top1_state_iv;
      AppCompatImageView pkRankingTop1StateIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop1StateIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top1_text_iv;
      AppCompatImageView pkRankingTop1TextIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop1TextIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top2_broder_iv;
      AppCompatImageView pkRankingTop2BroderIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop2BroderIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top2_iv;
      ShapeableImageView pkRankingTop2Iv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop2Iv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top2_state_iv;
      AppCompatImageView pkRankingTop2StateIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop2StateIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top2_text_iv;
      AppCompatImageView pkRankingTop2TextIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop2TextIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top3_broder_iv;
      AppCompatImageView pkRankingTop3BroderIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop3BroderIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top3_iv;
      ShapeableImageView pkRankingTop3Iv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop3Iv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top3_state_iv;
      AppCompatImageView pkRankingTop3StateIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop3StateIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_top3_text_iv;
      AppCompatImageView pkRankingTop3TextIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTop3TextIv == null) {
        break missingId;
      }

      // Because top_ sorts after top1 to top3, this lookup follows the three groups and comes
      // before the total ids.
      id = R.id.pk_ranking_top_click_view;
      View pkRankingTopClickView = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTopClickView == null) {
        break missingId;
      }

      id = R.id.pk_ranking_total_img_iv;
      ShapeableImageView pkRankingTotalImgIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTotalImgIv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_total_ll;
      RLinearLayout pkRankingTotalLl = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTotalLl == null) {
        break missingId;
      }

      id = R.id.pk_ranking_total_num_tv;
      FontWeightTextView pkRankingTotalNumTv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTotalNumTv == null) {
        break missingId;
      }

      id = R.id.pk_ranking_total_state_iv;
      AppCompatImageView pkRankingTotalStateIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankingTotalStateIv == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Arguments follow the constructor's field order, with binding_pkRankingHeader in place of
      // the raw header view. A new view needs a field, a parameter, an assignment, a lookup and an
      // argument, all at the same position.
      return new FragmentPkRankingBinding((CoordinatorLayout) rootView, loadingView, pkRankingAnimView, pkRankingAnimView2, pkRankingAppbar, pkRankingBackIv, pkRankingBgIv, pkRankingCalendarVp, pkRankingCollapsingToolbar, pkRankingGiftIv, binding_pkRankingHeader, pkRankingInviteBtnTv, pkRankingInviteContentTv, pkRankingInviteImgIv, pkRankingInviteLl, pkRankingJoinSchoolLl, pkRankingListContainer, pkRankingListContent, pkRankingListProgress, pkRankingPlaceholderLongLl, pkRankingPlaceholderShortIv, pkRankingPullRefresh, pkRankingRoot, pkRankingScrollTopIv, pkRankingShareIv, pkRankingTitleIv, pkRankingTitleLayout, pkRankingTitleTv, pkRankingTop1BroderIv, pkRankingTop1Iv, pkRankingTop1StateIv, pkRankingTop1TextIv, pkRankingTop2BroderIv, pkRankingTop2Iv, pkRankingTop2StateIv, pkRankingTop2TextIv, pkRankingTop3BroderIv, pkRankingTop3Iv, pkRankingTop3StateIv, pkRankingTop3TextIv, pkRankingTopClickView, pkRankingTotalImgIv, pkRankingTotalLl, pkRankingTotalNumTv, pkRankingTotalStateIv, rvList);
    }
    // getResourceName yields package:type/entry, so a missing total number text is reported with
    // the entry pk_ranking_total_num_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
