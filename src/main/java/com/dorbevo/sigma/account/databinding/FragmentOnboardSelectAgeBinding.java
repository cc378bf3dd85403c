/*
 * Holds the year input, the Rive animation and the OK text of the onboarding age layout, all under
 * a ConstraintLayout root that getRoot hands back for attaching. Instances come from bind, which
 * resolves the three children by id and fails fast on the first one that is absent.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.rive.runtime.kotlin.RiveAnimationView;
import com.dorbevo.sigma.account.R;
import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;

public final class FragmentOnboardSelectAgeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MNPasswordEditText edtYear;

  @NonNull
  public final RiveAnimationView riveView;

  @NonNull
  public final TextView tvOk;

  public FragmentOnboardSelectAgeBinding(@NonNull ConstraintLayout rootView, @NonNull MNPasswordEditText edtYear, @NonNull RiveAnimationView riveView, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.edtYear = edtYear;
    this.riveView = riveView;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static FragmentOnboardSelectAgeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the id of the child that was not found.
    missingId: {
      id = R.id.edt_year;
      MNPasswordEditText edtYear = ViewBindings.findChildViewById(rootView, id);
      if (edtYear == null) {
        break missingId;
      }

      id = R.id.rive_view;
      RiveAnimationView riveView = ViewBindings.findChildViewById(rootView, id);
      if (riveView == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout, and it only
      // runs after every child was found.
      return new FragmentOnboardSelectAgeBinding((ConstraintLayout) rootView, edtYear, riveView, tvOk);
    }
    // A missing tv_ok, for instance, yields a message ending in a full name of the form
    // <package>:id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
