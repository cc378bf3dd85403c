/*
 * Binds the close-account layout's root and its four required children (the back button, the
 * next-step and title containers and the top PAG view) into one object with final fields. inflate
 * creates the layout and hands it to bind. bind checks each child in turn and throws if one is
 * absent, so a returned binding never holds a null view.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;
import org.libpag.PAGView;

public final class ActivityCloseAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout flNextStep;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final PAGView pagViewTop;

  public ActivityCloseAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack, @NonNull FrameLayout flNextStep, @NonNull FrameLayout flTitle, @NonNull PAGView pagViewTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.flNextStep = flNextStep;
    this.flTitle = flTitle;
    this.pagViewTop = pagViewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloseAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloseAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only so the root gets layout params; attaching, when asked for, is done
    // by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_close_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivityCloseAccountBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the exception below reports the view that broke the chain.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fl_next_step;
      FrameLayout flNextStep = ViewBindings.findChildViewById(rootView, id);
      if (flNextStep == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; rootView must be a ConstraintLayout or the
      // cast throws.
      return new ActivityCloseAccountBinding((ConstraintLayout) rootView, btnBack, flNextStep, flTitle, pagViewTop);
    }
    // getResourceName gives the full name, such as package:id/fl_title, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
