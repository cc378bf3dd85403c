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

  @NonNull
  public final AppCompatImageView routeCollectionClose;

  @NonNull
  public final ViewLordeVioCardListLoadingBinding routeCollectionLoadingContainer;

  @NonNull
  public final RecyclerView routeCollectionRecyclerView;

  @NonNull
  public final FontWeightTextView routeCollectionStatusBtn;

  @NonNull
  public final LinearLayout routeCollectionStatusContainer;

  @NonNull
  public final FontWeightTextView routeCollectionStatusTip;

  @NonNull
  public final ConstraintLayout sheet;

  public LayoutRouteCollectionSheetBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView routeCollectionClose,
      @NonNull ViewLordeVioCardListLoadingBinding routeCollectionLoadingContainer,
      @NonNull RecyclerView routeCollectionRecyclerView,
      @NonNull FontWeightTextView routeCollectionStatusBtn,
      @NonNull LinearLayout routeCollectionStatusContainer,
      @NonNull FontWeightTextView routeCollectionStatusTip, @NonNull ConstraintLayout sheet) {
    this.root = root;
    this.routeCollectionClose = routeCollectionClose;
    this.routeCollectionLoadingContainer = routeCollectionLoadingContainer;
    this.routeCollectionRecyclerView = routeCollectionRecyclerView;
    this.routeCollectionStatusBtn = routeCollectionStatusBtn;
    this.routeCollectionStatusContainer = routeCollectionStatusContainer;
    this.routeCollectionStatusTip = routeCollectionStatusTip;
    this.sheet = sheet;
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
      AppCompatImageView routeCollectionClose = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionClose == null) {
        break missingId;
      }

      id = R.id.route_collection_loading_container;
      View routeCollectionLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionLoadingContainer == null) {
        break missingId;
      }
      ViewLordeVioCardListLoadingBinding binding_routeCollectionLoadingContainer =
          new ViewLordeVioCardListLoadingBinding((LinearLayout) routeCollectionLoadingContainer);

      id = R.id.route_collection_recycler_view;
      RecyclerView routeCollectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.route_collection_status_btn;
      FontWeightTextView routeCollectionStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionStatusBtn == null) {
        break missingId;
      }

      id = R.id.route_collection_status_container;
      LinearLayout routeCollectionStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionStatusContainer == null) {
        break missingId;
      }

      id = R.id.route_collection_status_tip;
      FontWeightTextView routeCollectionStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (routeCollectionStatusTip == null) {
        break missingId;
      }

      ConstraintLayout sheet = (ConstraintLayout) rootView;
      return new LayoutRouteCollectionSheetBinding(sheet, routeCollectionClose,
          binding_routeCollectionLoadingContainer, routeCollectionRecyclerView,
          routeCollectionStatusBtn, routeCollectionStatusContainer, routeCollectionStatusTip,
          sheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
