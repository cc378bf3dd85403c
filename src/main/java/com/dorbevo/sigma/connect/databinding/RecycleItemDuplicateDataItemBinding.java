/*
 * Binds a row that shows a route map image, an address label and a sports data label. bind looks
 * these three ids up under the root in that order and throws with the resource name of the first
 * one missing. Otherwise it requires a ConstraintLayout root before building the binding from the
 * three views; the root is not kept.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;

public final class RecycleItemDuplicateDataItemBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView routeMap;

  @NonNull
  public final FontWeightTextView address;

  @NonNull
  public final FontWeightTextView sportsData;

  public RecycleItemDuplicateDataItemBinding(@NonNull SimpleDraweeView routeMap,
      @NonNull FontWeightTextView address, @NonNull FontWeightTextView sportsData) {
    this.routeMap = routeMap;
    this.address = address;
    this.sportsData = sportsData;
  }

  // This binding does not keep its root view.
  @Override
  public View getRoot() {
    return null;
  }

  @NonNull
  public static RecycleItemDuplicateDataItemBinding bind(@NonNull View rootView) {
    // Set before each lookup. If tv_dup_sports_data alone is absent, the first two lookups pass
    // and id holds R.id.tv_dup_sports_data when the exception is built.
    int id;
    missingId: {
      id = R.id.iv_dup_route_map;
      SimpleDraweeView ivDupRouteMap = ViewBindings.findChildViewById(rootView, id);
      if (ivDupRouteMap == null) {
        break missingId;
      }

      id = R.id.tv_dup_address;
      FontWeightTextView tvDupAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDupAddress == null) {
        break missingId;
      }

      id = R.id.tv_dup_sports_data;
      FontWeightTextView tvDupSportsData = ViewBindings.findChildViewById(rootView, id);
      if (tvDupSportsData == null) {
        break missingId;
      }

      // Fails if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // Argument order matches the constructor: map, address, sports data.
      return new RecycleItemDuplicateDataItemBinding(ivDupRouteMap, tvDupAddress, tvDupSportsData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
