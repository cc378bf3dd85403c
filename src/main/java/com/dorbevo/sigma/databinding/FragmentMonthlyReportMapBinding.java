/*
 * Holds a root FrameLayout and a nested FrameLayout container from a layout, and getRoot returns
 * the root as ViewBinding requires; the class has no other state or logic.
 */
package com.dorbevo.sigma.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMonthlyReportMapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  public FragmentMonthlyReportMapBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
