/*
 * Bundles the 17 child views of fragment_map_diary_new with its CoordinatorLayout root. There is
 * no inflate method, so callers inflate the layout themselves and pass the resulting root to bind.
 * bind checks each id through nested ifs, one level per view, and constructs the binding only in
 * the innermost branch. Leaving any level falls through to the shared error path below all the
 * nesting.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbevo.sigma.run.R;
import com.google.android.material.tabs.TabLayout;
import com.lorvodex.redmap.SigmaMapView;

/**
 * The views of fragment_map_diary_new; bind looks them up by id and throws naming the first one
 * that is missing.
 */
public final class FragmentMapDiaryNewBinding implements ViewBinding {
  /**
   * Named rootLayout rather than rootView. It is what getRoot returns, and it is the object bind
   * cast from its argument.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * Kept as a plain View, like loadingView, so any view type with this id is accepted.
   */
  @NonNull
  public final View errorView;

  @NonNull
  public final TextView greetingText;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View loadingView;

  /**
   * Typed ImageView here, so the view with id location_button must be an ImageView or a subclass
   * for bind's assignment to succeed.
   */
  @NonNull
  public final ImageView locationButton;

  @NonNull
  public final ImageView mapDiaryTrackCloseIv;

  @NonNull
  public final SigmaMapView mapView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final FrameLayout tabBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout timelineContainer;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Public and unchecked, so an instance can be made from views obtained elsewhere. bind is the
   * path that verifies each one is present.
   */
  public FragmentMapDiaryNewBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull LinearLayout bottomSheet, @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout contentPanel, @NonNull View errorView, @NonNull TextView greetingText,
      @NonNull LinearLayout headerView, @NonNull ImageView ivBack, @NonNull View loadingView,
      @NonNull ImageView locationButton, @NonNull ImageView mapDiaryTrackCloseIv,
      @NonNull SigmaMapView mapView, @NonNull TextView summaryText, @NonNull FrameLayout tabBar,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout timelineContainer,
      @NonNull TextView tipView, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.bottomSheet = bottomSheet;
    this.contentContainer = contentContainer;
    this.contentPanel = contentPanel;
    this.errorView = errorView;
    this.greetingText = greetingText;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.loadingView = loadingView;
    this.locationButton = locationButton;
    this.mapDiaryTrackCloseIv = mapDiaryTrackCloseIv;
    this.mapView = mapView;
    this.summaryText = summaryText;
    this.tabBar = tabBar;
    this.tabLayout = tabLayout;
    this.timelineContainer = timelineContainer;
    this.tipView = tipView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be the inflated root of fragment_map_diary_new, a CoordinatorLayout, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentMapDiaryNewBinding bind(@NonNull View rootView) {
    // id starts at the first id and is updated before every lookup, so whenever a branch is not
    // taken it names the view that came back null.
    int id = R.id.bottom_sheet;
    LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
    if (bottomSheet != null) {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer != null) {
        id = R.id.content_panel;
        LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
        if (contentPanel != null) {
          id = R.id.error_view;
          View errorView = ViewBindings.findChildViewById(rootView, id);
          if (errorView != null) {
            id = R.id.greeting_text;
            TextView greetingText = ViewBindings.findChildViewById(rootView, id);
            if (greetingText != null) {
              id = R.id.header_view;
              LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
              if (headerView != null) {
                id = R.id.iv_back;
                ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
                if (ivBack != null) {
                  id = R.id.loading_view;
                  View loadingView = ViewBindings.findChildViewById(rootView, id);
                  if (loadingView != null) {
                    id = R.id.location_button;
                    ImageView locationButton = ViewBindings.findChildViewById(rootView, id);
                    if (locationButton != null) {
                      id = R.id.map_diary_track_close_iv;
                      ImageView mapDiaryTrackCloseIv = ViewBindings.findChildViewById(rootView, id);
                      if (mapDiaryTrackCloseIv != null) {
                        id = R.id.map_view;
                        SigmaMapView mapView = ViewBindings.findChildViewById(rootView, id);
                        if (mapView != null) {
                          id = R.id.summary_text;
                          TextView summaryText = ViewBindings.findChildViewById(rootView, id);
                          if (summaryText != null) {
                            id = R.id.tab_bar;
                            FrameLayout tabBar = ViewBindings.findChildViewById(rootView, id);
                            if (tabBar != null) {
                              id = R.id.tab_layout;
                              // A lookup whose view exists but is not a TabLayout throws
                              // ClassCastException on this assignment instead of reaching the
                              // missing-id message.
                              TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                              if (tabLayout != null) {
                                id = R.id.timeline_container;
                                FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
                                if (timelineContainer != null) {
                                  id = R.id.tip_view;
                                  TextView tipView = ViewBindings.findChildViewById(rootView, id);
                                  if (tipView != null) {
                                    id = R.id.view_pager;
                                    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                                    if (viewPager != null) {
                                      // Reached only when all 17 lookups returned non-null. The
                                      // argument order matches the constructor's parameter list.
                                      return new FragmentMapDiaryNewBinding((CoordinatorLayout) rootView,
                                          bottomSheet, contentContainer, contentPanel, errorView,
                                          greetingText, headerView, ivBack, loadingView,
                                          locationButton, mapDiaryTrackCloseIv, mapView,
                                          summaryText, tabBar, tabLayout, timelineContainer,
                                          tipView, viewPager);
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if tab_bar is absent, the nesting stops at that check with id equal to
    // R.id.tab_bar, and the message ends in ":id/tab_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
