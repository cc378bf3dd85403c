/*
 * Wraps a layout whose only bound view is its FrameLayout root, which getRoot returns; no children
 * are held.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeValleNoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentHomeValleNoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
