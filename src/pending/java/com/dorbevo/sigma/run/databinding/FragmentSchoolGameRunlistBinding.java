package com.dorbevo.sigma.run.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView;

/**
 * Binding with two required views and no bind method, so instances come only from this
 * constructor.
 */
public final class FragmentSchoolGameRunlistBinding implements ViewBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NestedScrollableEpoxyRecyclerView recyclerView;

  public FragmentSchoolGameRunlistBinding(@NonNull ImageView imageView,
      @NonNull NestedScrollableEpoxyRecyclerView recyclerView) {
    this.imageView = imageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return this.imageView;
  }
}
