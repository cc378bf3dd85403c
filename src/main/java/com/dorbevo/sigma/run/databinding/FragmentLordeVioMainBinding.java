/*
 * Collects typed references to the views of the fragment_route_book_main layout, under a
 * CoordinatorLayout root, including four nested bindings for included sub-layouts and a fifth for
 * the loading container. inflate produces the tree and bind resolves each id in turn. For an
 * include, bind first finds the included root by id and then builds that sub-layout's own binding
 * from it, so the inner views are resolved by that binding, not here. Any id not found ends in a
 * NullPointerException naming it; otherwise every field is set once.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.trail.widget.LocationButtonView;
import com.lorvodex.redmap.SigmaMapView;
import me.simple.fwtv.FontWeightTextView;

/**
 * Binding for the route book main screen (fragment_route_book_main): the map, its controls, the
 * route list and the included detail, bottom bar and collection sheets.
 */
public final class FragmentLordeVioMainBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LocationButtonView btnLocation;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View mapLoadingMask;

  @NonNull
  public final SigmaMapView mapView;

  @NonNull
  public final LinearLayout routeDetailControlBar;

  /**
   * Bound from the view with id route_collection_sheet_include; its own fields reach the views
   * inside that include.
   */
  @NonNull
  public final LayoutRouteCollectionSheetBinding routeCollectionSheetInclude;

  /**
   * Same binding type as routeDetailSheetInclude but a separate instance, bound from the
   * route_collection_detail_sheet_include root. The two fields therefore refer to two different
   * included roots.
   */
  @NonNull
  public final LayoutRouteDetailSheetBinding routeCollectionDetailSheetInclude;

  @NonNull
  public final LayoutRouteDetailBottomBarBinding routeDetailBottomBarInclude;

  @NonNull
  public final LayoutRouteDetailSheetBinding routeDetailSheetInclude;

  /**
   * Built by calling the binding's constructor around the found LinearLayout, not by calling its
   * bind.
   */
  @NonNull
  public final ViewLordeVioCardListLoadingBinding routeListLoadingContainer;

  @NonNull
  public final LinearLayout filterTabContainer;

  @NonNull
  public final TextView routeMainCollectionTx;

  @NonNull
  public final RecyclerView routeRecyclerView;

  @NonNull
  public final LinearLayout routeStatusContainer;

  @NonNull
  public final FontWeightTextView routeStatusResetBtn;

  @NonNull
  public final TextView routeStatusTip;

  @NonNull
  public final ConstraintLayout sheetLayout;

  /**
   * Parameter order differs from lookup order: filterTabContainer comes second here but is
   * resolved last in bind.
   */
  private FragmentLordeVioMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout filterTabContainer, @NonNull LocationButtonView btnLocation, @NonNull ImageView ivBack,
      @NonNull View mapLoadingMask, @NonNull SigmaMapView mapView,
      @NonNull LinearLayout routeDetailControlBar,
      @NonNull LayoutRouteCollectionSheetBinding routeCollectionSheetInclude,
      @NonNull LayoutRouteDetailSheetBinding routeCollectionDetailSheetInclude,
      @NonNull LayoutRouteDetailBottomBarBinding routeDetailBottomBarInclude,
      @NonNull LayoutRouteDetailSheetBinding routeDetailSheetInclude,
      @NonNull ViewLordeVioCardListLoadingBinding routeListLoadingContainer,
      @NonNull TextView routeMainCollectionTx, @NonNull RecyclerView routeRecyclerView,
      @NonNull LinearLayout routeStatusContainer, @NonNull FontWeightTextView routeStatusResetBtn,
      @NonNull TextView routeStatusTip, @NonNull ConstraintLayout sheetLayout) {
    this.rootView = rootView;
    this.filterTabContainer = filterTabContainer;
    this.btnLocation = btnLocation;
    this.ivBack = ivBack;
    this.mapLoadingMask = mapLoadingMask;
    this.mapView = mapView;
    this.routeDetailControlBar = routeDetailControlBar;
    this.routeCollectionSheetInclude = routeCollectionSheetInclude;
    this.routeCollectionDetailSheetInclude = routeCollectionDetailSheetInclude;
    this.routeDetailBottomBarInclude = routeDetailBottomBarInclude;
    this.routeDetailSheetInclude = routeDetailSheetInclude;
    this.routeListLoadingContainer = routeListLoadingContainer;
    this.routeMainCollectionTx = routeMainCollectionTx;
    this.routeRecyclerView = routeRecyclerView;
    this.routeStatusContainer = routeStatusContainer;
    this.routeStatusResetBtn = routeStatusResetBtn;
    this.routeStatusTip = routeStatusTip;
    this.sheetLayout = sheetLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLordeVioMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLordeVioMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the CoordinatorLayout root that bind casts, not
    // the parent.
    View root = inflater.inflate(R.layout.fragment_route_book_main, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLordeVioMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id left at the failing id. The order here, ending with
    // filter_tab_container, decides which id the error names when several are missing.
    missingId: {
      id = R.id.btn_location;
      LocationButtonView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.map_loading_mask;
      View mapLoadingMask = ViewBindings.findChildViewById(rootView, id);
      if (mapLoadingMask == null) {
        break missingId;
      }

      id = R.id.map_view;
      SigmaMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.route_detail_control_bar;
      LinearLayout routeDetailControlBar = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailControlBar == null) {
        break missingId;
      }

      id = R.id.route_collection_sheet_include;
      // Held as a plain View because only the binding built from it is stored. That binding's bind
      // runs before the next id is tried, so anything it throws surfaces ahead of later lookups.
      View routeCollectionSheetInclude = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionSheetInclude == null) {
        break missingId;
      }
      LayoutRouteCollectionSheetBinding binding_routeCollectionSheetInclude = LayoutRouteCollectionSheetBinding.bind(routeCollectionSheetInclude);

      id = R.id.route_collection_detail_sheet_include;
      View routeCollectionDetailSheetInclude = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionDetailSheetInclude == null) {
        break missingId;
      }
      // First of two uses of LayoutRouteDetailSheetBinding.bind; each call gets a different root,
      // so the resulting bindings are independent.
      LayoutRouteDetailSheetBinding binding_routeCollectionDetailSheetInclude = LayoutRouteDetailSheetBinding.bind(routeCollectionDetailSheetInclude);

      id = R.id.route_detail_bottom_bar_include;
      View routeDetailBottomBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailBottomBarInclude == null) {
        break missingId;
      }
      LayoutRouteDetailBottomBarBinding binding_routeDetailBottomBarInclude = LayoutRouteDetailBottomBarBinding.bind(routeDetailBottomBarInclude);

      id = R.id.route_detail_sheet_include;
      View routeDetailSheetInclude = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailSheetInclude == null) {
        break missingId;
      }
      LayoutRouteDetailSheetBinding binding_routeDetailSheetInclude = LayoutRouteDetailSheetBinding.bind(routeDetailSheetInclude);

      id = R.id.route_list_loading_container;
      // The generic lookup's assignment requires the view with this id to be a LinearLayout, or it
      // throws ClassCastException, because the constructor below takes one.
      LinearLayout routeListLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeListLoadingContainer == null) {
        break missingId;
      }
      // Unlike the other includes, no bind call is made here; the wrapper is created directly from
      // the LinearLayout.
      ViewLordeVioCardListLoadingBinding binding_routeListLoadingContainer = new ViewLordeVioCardListLoadingBinding(routeListLoadingContainer);

      id = R.id.route_main_collection_tx;
      TextView routeMainCollectionTx = ViewBindings.findChildViewById(rootView, id);
      if (routeMainCollectionTx == null) {
        break missingId;
      }

      id = R.id.route_recycler_view;
      RecyclerView routeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (routeRecyclerView == null) {
        break missingId;
      }

      id = R.id.route_status_container;
      LinearLayout routeStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeStatusContainer == null) {
        break missingId;
      }

      id = R.id.route_status_reset_btn;
      FontWeightTextView routeStatusResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (routeStatusResetBtn == null) {
        break missingId;
      }

      id = R.id.route_status_tip;
      TextView routeStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (routeStatusTip == null) {
        break missingId;
      }

      id = R.id.sheet_layout;
      ConstraintLayout sheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (sheetLayout == null) {
        break missingId;
      }

      // Looked up last even though it is the constructor's second argument. If only this view is
      // missing, every other lookup succeeds first and the message names filter_tab_container.
      id = R.id.filter_tab_container;
      LinearLayout filterTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTabContainer == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order. The cast needs a
      // CoordinatorLayout root.
      return new FragmentLordeVioMainBinding((CoordinatorLayout) rootView, filterTabContainer, btnLocation, ivBack,
          mapLoadingMask, mapView, routeDetailControlBar, binding_routeCollectionSheetInclude,
          binding_routeCollectionDetailSheetInclude, binding_routeDetailBottomBarInclude,
          binding_routeDetailSheetInclude, binding_routeListLoadingContainer,
          routeMainCollectionTx, routeRecyclerView, routeStatusContainer, routeStatusResetBtn,
          routeStatusTip, sheetLayout);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
