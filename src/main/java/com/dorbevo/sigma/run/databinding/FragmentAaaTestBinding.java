/*
 * Holds a ConstraintLayout root together with a scroll view, a content layout and an app bar as
 * public final fields; no inflate or bind is defined, so callers must pass views they have already
 * found.
 */
package com.dorbevo.sigma.run.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ruffian.library.widget.RLinearLayout;

public final class FragmentAaaTestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RLinearLayout contentLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Parameter order differs from field order, with scrollView second, so positional calls must
   * follow this signature.
   */
  public FragmentAaaTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull RLinearLayout contentLayout,
      @NonNull AppBarLayout appBarLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.appBarLayout = appBarLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
