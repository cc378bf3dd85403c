/*
 * Gives the deactivate-account screen typed access to its confirm button, toolbar, back icon and
 * top PAG view. Both inflate overloads end in bind. bind resolves the four children in a fixed
 * order and either builds the binding or throws, naming the first absent one. The fields are set
 * once in the constructor and never change after.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;
import org.libpag.PAGView;

public final class ActivityDeactivateAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirmDeactivate;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PAGView pagViewTop;

  /**
   * Parameters follow the order in which bind passes them; keep the two in step when adding or
   * removing a view.
   */
  public ActivityDeactivateAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirmDeactivate, @NonNull ConstraintLayout clToolBar, @NonNull ImageView ivBack, @NonNull PAGView pagViewTop) {
    this.rootView = rootView;
    this.btnConfirmDeactivate = btnConfirmDeactivate;
    this.clToolBar = clToolBar;
    this.ivBack = ivBack;
    this.pagViewTop = pagViewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeactivateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and attachToParent false, so the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeactivateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_deactivate_account, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and then parent must be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivityDeactivateAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm_deactivate;
      // The found view is cast to TextView on assignment, so an element with this id but another
      // type throws ClassCastException rather than the missing-view exception.
      TextView btnConfirmDeactivate = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmDeactivate == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      return new ActivityDeactivateAccountBinding((ConstraintLayout) rootView, btnConfirmDeactivate, clToolBar, ivBack, pagViewTop);
    }
    // Only reached through a break; if pag_view_top were the absent view, the message would name
    // it, since id was set to R.id.pag_view_top just before the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
