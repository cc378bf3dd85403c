/*
 * Wraps a layout whose root is an RFrameLayout with no child views to look up, so bind only checks
 * and casts the root.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ruffian.library.widget.RFrameLayout;

public final class RecycleItemAddNoteMediaBinding implements ViewBinding {
  @NonNull
  public final RFrameLayout root;

  public RecycleItemAddNoteMediaBinding(@NonNull RFrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecycleItemAddNoteMediaBinding bind(@NonNull View rootView) {
    // A null rootView throws a NullPointerException whose message is just the parameter name. A
    // root that is not an RFrameLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecycleItemAddNoteMediaBinding((RFrameLayout) rootView);
  }
}
