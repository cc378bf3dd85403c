/*
 * Gives typed access to the views of the PK rank end screen, including a nested header that has
 * its own binding object. Both inflate overloads build R.layout.fragment_pk_rank_end and pass the
 * root to bind. bind resolves fourteen child views in a fixed order and wraps the header view with
 * LayoutPkRankEndHeaderBinding.bind before moving on. It stops at the first id that cannot be
 * found and throws with that resource name. Otherwise it returns one object whose final fields
 * point at the live views, with the header reached through its own binding rather than as a bare
 * View.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbevo.sigma.run.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import org.libpag.PAGView;

public final class FragmentPkRankEndBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PAGView pkRankEndAnimView;

  @NonNull
  public final AppBarLayout pkRankEndAppbar;

  @NonNull
  public final ImageView pkRankEndBackIv;

  @NonNull
  public final ViewPager2 pkRankEndCalendarVp;

  @NonNull
  public final CollapsingToolbarLayout pkRankEndCollapsingToolbar;

  /**
   * Unlike the other fields, this holds a binding object, so the header's inner views are reached
   * through it, for example pkRankEndHeader.getRoot() for the header's own root view.
   */
  @NonNull
  public final LayoutPkRankEndHeaderBinding pkRankEndHeader;

  @NonNull
  public final NestedScrollView pkRankEndListContainer;

  @NonNull
  public final ProgressBar pkRankEndListProgress;

  @NonNull
  public final ImageView pkRankEndPlaceholderShortIv;

  @NonNull
  public final ImageView pkRankEndScrollTopIv;

  @NonNull
  public final View pkRankEndTitleClickView;

  @NonNull
  public final FrameLayout pkRankEndTitleLayout;

  @NonNull
  public final TextView pkRankEndTitleTv;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Takes the header as an already built binding, not a View; the only path shown that builds one
   * is the call inside bind.
   */
  public FragmentPkRankEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull PAGView pkRankEndAnimView,
      @NonNull AppBarLayout pkRankEndAppbar,
      @NonNull ImageView pkRankEndBackIv,
      @NonNull ViewPager2 pkRankEndCalendarVp,
      @NonNull CollapsingToolbarLayout pkRankEndCollapsingToolbar,
      @NonNull LayoutPkRankEndHeaderBinding pkRankEndHeader,
      @NonNull NestedScrollView pkRankEndListContainer,
      @NonNull ProgressBar pkRankEndListProgress,
      @NonNull ImageView pkRankEndPlaceholderShortIv,
      @NonNull ImageView pkRankEndScrollTopIv,
      @NonNull View pkRankEndTitleClickView,
      @NonNull FrameLayout pkRankEndTitleLayout,
      @NonNull TextView pkRankEndTitleTv,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.pkRankEndAnimView = pkRankEndAnimView;
    this.pkRankEndAppbar = pkRankEndAppbar;
    this.pkRankEndBackIv = pkRankEndBackIv;
    this.pkRankEndCalendarVp = pkRankEndCalendarVp;
    this.pkRankEndCollapsingToolbar = pkRankEndCollapsingToolbar;
    this.pkRankEndHeader = pkRankEndHeader;
    this.pkRankEndListContainer = pkRankEndListContainer;
    this.pkRankEndListProgress = pkRankEndListProgress;
    this.pkRankEndPlaceholderShortIv = pkRankEndPlaceholderShortIv;
    this.pkRankEndScrollTopIv = pkRankEndScrollTopIv;
    this.pkRankEndTitleClickView = pkRankEndTitleClickView;
    this.pkRankEndTitleLayout = pkRankEndTitleLayout;
    this.pkRankEndTitleTv = pkRankEndTitleTv;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRankEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkRankEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens below, and only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_pk_rank_end, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws before bind runs, so the
      // caller must supply a parent in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkRankEndBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break always carries the id of the first view
    // that was missing. For example, if both the appbar and rv_list are absent, the error names
    // pk_rank_end_appbar, because the search stops there.
    missingId: {
      id = R.id.pk_rank_end_anim_view;
      PAGView pkRankEndAnimView = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndAnimView == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_appbar;
      AppBarLayout pkRankEndAppbar = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndAppbar == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_back_iv;
      ImageView pkRankEndBackIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndBackIv == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_calendar_vp;
      ViewPager2 pkRankEndCalendarVp = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndCalendarVp == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_collapsing_toolbar;
      CollapsingToolbarLayout pkRankEndCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndCollapsingToolbar == null) {
        break missingId;
      }

      // The header is looked up as a plain View first; only once it is found is it handed on, so a
      // missing header still reports its own id here.
      id = R.id.pk_rank_end_header;
      View pkRankEndHeader = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndHeader == null) {
        break missingId;
      }
      // Any exception thrown by the header's bind propagates straight out of this method and does
      // not pass through the missing-id message below.
      LayoutPkRankEndHeaderBinding binding_pkRankEndHeader = LayoutPkRankEndHeaderBinding.bind(pkRankEndHeader);

      id = R.id.pk_rank_end_list_container;
      NestedScrollView pkRankEndListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndListContainer == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_list_progress;
      ProgressBar pkRankEndListProgress = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndListProgress == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_placeholder_short_iv;
      ImageView pkRankEndPlaceholderShortIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndPlaceholderShortIv == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_scroll_top_iv;
      ImageView pkRankEndScrollTopIv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndScrollTopIv == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_title_click_view;
      View pkRankEndTitleClickView = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndTitleClickView == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_title_layout;
      FrameLayout pkRankEndTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndTitleLayout == null) {
        break missingId;
      }

      id = R.id.pk_rank_end_title_tv;
      TextView pkRankEndTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pkRankEndTitleTv == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only after all fourteen views and the header binding were obtained; the root must
      // itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentPkRankEndBinding((ConstraintLayout) rootView, pkRankEndAnimView, pkRankEndAppbar, pkRankEndBackIv, pkRankEndCalendarVp, pkRankEndCollapsingToolbar, binding_pkRankEndHeader, pkRankEndListContainer, pkRankEndListProgress, pkRankEndPlaceholderShortIv, pkRankEndScrollTopIv, pkRankEndTitleClickView, pkRankEndTitleLayout, pkRankEndTitleTv, rvList);
    }
    // id still holds the last id assigned before the break, which is the view that was not found;
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
