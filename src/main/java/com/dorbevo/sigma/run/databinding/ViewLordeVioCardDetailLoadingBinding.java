package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The route detail loading placeholder: four card skeleton views in a ConstraintLayout. It is
 * bound in place by the sheet binding that includes it.
 */
public final class ViewLordeVioCardDetailLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View loadingRouteCardView0;

  @NonNull
  public final View loadingRouteCardView1;

  @NonNull
  public final View loadingRouteCardView2;

  @NonNull
  public final View loadingRouteCardView3;

  public ViewLordeVioCardDetailLoadingBinding(@NonNull ConstraintLayout root,
      @NonNull View loadingRouteCardView0, @NonNull View loadingRouteCardView1,
      @NonNull View loadingRouteCardView2, @NonNull View loadingRouteCardView3) {
    this.root = root;
    this.loadingRouteCardView0 = loadingRouteCardView0;
    this.loadingRouteCardView1 = loadingRouteCardView1;
    this.loadingRouteCardView2 = loadingRouteCardView2;
    this.loadingRouteCardView3 = loadingRouteCardView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
