/*
 * Wraps a LinearLayout that serves as the root of a loading view; no child views are exposed, so
 * getRoot() is the only access.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor receives the root directly and stores it.
 */
public final class ViewLordeVioCardListLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ViewLordeVioCardListLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
