/*
 * Binds the route collection sheet layout. inflate creates the sheet detached, and bind collects
 * its views by ID. The loading container is wrapped in its own ViewLordeVioCardListLoadingBinding
 * rather than stored as a plain view. Field names do not follow the IDs. The sheet root is
 * reachable three ways: root, layoutSheet and getRoot all return the same ConstraintLayout.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import me.simple.fwtv.FontWeightTextView;

/**
 * The route collection bottom sheet: close button, list, loading placeholder and status message.
 */
public final class LayoutRouteCollectionSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound from route_collection_close, not from an ID named after the field.
   */
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ViewLordeVioCardListLoadingBinding loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontWeightTextView btnAction;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final FontWeightTextView tvMessage;

  @NonNull
  public final ConstraintLayout layoutSheet;

  public LayoutRouteCollectionSheetBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView btnBack,
      @NonNull ViewLordeVioCardListLoadingBinding loadingLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull FontWeightTextView btnAction,
      @NonNull LinearLayout layoutMessage,
      @NonNull FontWeightTextView tvMessage, @NonNull ConstraintLayout layoutSheet) {
    this.root = root;
    this.btnBack = btnBack;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.btnAction = btnAction;
    this.layoutMessage = layoutMessage;
    this.tvMessage = tvMessage;
    this.layoutSheet = layoutSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRouteCollectionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRouteCollectionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the value returned is the sheet itself and not the parent;
    // bind below depends on that.
    View root = inflater.inflate(R.layout.layout_route_collection_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRouteCollectionSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.route_collection_close;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.route_collection_loading_container;
      // Looked up as a plain View and cast to LinearLayout when wrapped. A loading container of
      // any other class therefore fails with ClassCastException instead of the missing-view
      // message.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The wrapper is built before the remaining lookups; if one of those finds nothing, the
      // wrapper is dropped along with the other partial results.
      ViewLordeVioCardListLoadingBinding binding_loadingLayout =
          new ViewLordeVioCardListLoadingBinding((LinearLayout) loadingLayout);

      id = R.id.route_collection_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.route_collection_status_btn;
      FontWeightTextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.route_collection_status_container;
      LinearLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.route_collection_status_tip;
      FontWeightTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast once and reused for both root parameters, keeping root and layoutSheet
      // identical.
      ConstraintLayout layoutSheet = (ConstraintLayout) rootView;
      return new LayoutRouteCollectionSheetBinding(layoutSheet, btnBack,
          binding_loadingLayout, recyclerView,
          btnAction, layoutMessage, tvMessage,
          layoutSheet);
    }
    // id still holds the last ID tried, which is the first one absent in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
