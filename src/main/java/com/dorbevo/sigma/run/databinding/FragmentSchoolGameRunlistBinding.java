/*
 * Binds the school run-list layout: inflate builds it from R.layout.fragment_school_game_runlist,
 * optionally attaches it to a parent, then hands the new root to bind. bind looks up the
 * scroll-to-bottom image and the run list in that order and wraps them with the root cast to
 * ConstraintLayout. The first absent id aborts with a NullPointerException naming it.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.view.NestedScrollableEpoxyRecyclerView;

public final class FragmentSchoolGameRunlistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivScrollToBottom;

  @NonNull
  public final NestedScrollableEpoxyRecyclerView rvSchoolRunList;

  public FragmentSchoolGameRunlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivScrollToBottom,
      @NonNull NestedScrollableEpoxyRecyclerView rvSchoolRunList) {
    this.rootView = rootView;
    this.ivScrollToBottom = ivScrollToBottom;
    this.rvSchoolRunList = rvSchoolRunList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchoolGameRunlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchoolGameRunlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false makes inflate return the layout's own root rather than parent, which is
    // the view bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_school_game_runlist, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchoolGameRunlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_scroll_to_bottom;
      ImageView ivScrollToBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollToBottom == null) {
        break missingId;
      }

      id = R.id.rv_school_run_list;
      NestedScrollableEpoxyRecyclerView rvSchoolRunList = ViewBindings.findChildViewById(rootView, id);
      if (rvSchoolRunList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentSchoolGameRunlistBinding((ConstraintLayout) rootView, ivScrollToBottom, rvSchoolRunList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
