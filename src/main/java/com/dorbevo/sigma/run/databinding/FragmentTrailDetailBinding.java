/*
 * Binds the three-view fragment_trail_detail layout. inflate creates the views, and bind finds
 * btnBack, clToolBar and contentContainer beneath the root. It returns a binding only when all
 * three exist, and otherwise throws a NullPointerException that names the first missing ID.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class FragmentTrailDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btnBack;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final FrameLayout contentContainer;

  public FragmentTrailDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnBack,
      @NonNull ConstraintLayout clToolBar,
      @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clToolBar = clToolBar;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrailDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trail_detail, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrailDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      // btnBack is typed View, so any view type under R.id.btnBack is accepted here.
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another type throws ClassCastException
      // here, even though every child was found.
      return new FragmentTrailDetailBinding((ConstraintLayout) rootView, btnBack, clToolBar, contentContainer);
    }
    // Example: if only content_container is missing, the first two checks pass, the third breaks
    // out, and this message names content_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
