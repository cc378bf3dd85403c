/*
 * Holds the four child views of the shoe camera screen, plus its ConstraintLayout root, in final
 * fields. Both inflate overloads build R.layout.fragment_shoe_camera and give the root to bind,
 * which looks up the views in order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class FragmentShoeCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivShoeOutline;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final TextView tvTopHint;

  public FragmentShoeCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivShoeOutline,
      @NonNull LinearLayout llPermission,
      @NonNull TextView tvTopHint) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivShoeOutline = ivShoeOutline;
    this.llPermission = llPermission;
    this.tvTopHint = tvTopHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment is left to the check below.
    View root = inflater.inflate(R.layout.fragment_shoe_camera, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeCameraBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so after a break it is the first missing one; if both
    // ll_permission and tv_top_hint are absent, ll_permission is reported.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_shoe_outline;
      ImageView ivShoeOutline = ViewBindings.findChildViewById(rootView, id);
      if (ivShoeOutline == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = ViewBindings.findChildViewById(rootView, id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentShoeCameraBinding((ConstraintLayout) rootView, ivClose, ivShoeOutline, llPermission, tvTopHint);
    }
    // Turns the failing id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
