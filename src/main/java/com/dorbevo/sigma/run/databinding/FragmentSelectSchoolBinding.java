/*
 * Wraps the school search screen's views (a name input, back and clear icons, an empty-state
 * container, a results list and a nearby label) in one object. Both inflate overloads build
 * R.layout.fragment_select_school, then bind looks up six child views by id in a fixed order and
 * passes them to the constructor. The first id that cannot be found stops bind with a
 * NullPointerException naming that resource, so callers never receive a binding with an absent
 * view.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class FragmentSelectSchoolBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtSchoolName;

  @NonNull
  public final ImageView ivSchoolSelectBack;

  @NonNull
  public final ImageView ivSchoolSelectClear;

  @NonNull
  public final LinearLayout llSelectSchoolNodata;

  @NonNull
  public final RecyclerView rvSearchSchool;

  @NonNull
  public final TextView tvSchoolNear;

  /**
   * Does no checking of its own; the non-null promise on each field rests on the lookups in bind.
   */
  public FragmentSelectSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtSchoolName,
      @NonNull ImageView ivSchoolSelectBack,
      @NonNull ImageView ivSchoolSelectClear,
      @NonNull LinearLayout llSelectSchoolNodata,
      @NonNull RecyclerView rvSearchSchool,
      @NonNull TextView tvSchoolNear) {
    this.rootView = rootView;
    this.edtSchoolName = edtSchoolName;
    this.ivSchoolSelectBack = ivSchoolSelectBack;
    this.ivSchoolSelectClear = ivSchoolSelectClear;
    this.llSelectSchoolNodata = llSelectSchoolNodata;
    this.rvSearchSchool = rvSearchSchool;
    this.tvSchoolNear = tvSchoolNear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachment is controlled only by the flag, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_select_school, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because it is used here without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectSchoolBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view. For example,
    // if both iv_school_select_clear and tv_school_near are absent, the error names
    // iv_school_select_clear.
    missingId: {
      id = R.id.edt_school_name;
      EditText edtSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (edtSchoolName == null) {
        break missingId;
      }

      id = R.id.iv_school_select_back;
      ImageView ivSchoolSelectBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolSelectBack == null) {
        break missingId;
      }

      id = R.id.iv_school_select_clear;
      ImageView ivSchoolSelectClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolSelectClear == null) {
        break missingId;
      }

      id = R.id.ll_select_school_nodata;
      LinearLayout llSelectSchoolNodata = ViewBindings.findChildViewById(rootView, id);
      if (llSelectSchoolNodata == null) {
        break missingId;
      }

      id = R.id.rv_search_school;
      RecyclerView rvSearchSchool = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchSchool == null) {
        break missingId;
      }

      id = R.id.tv_school_near;
      TextView tvSchoolNear = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolNear == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the root must be a ConstraintLayout, or the cast
      // throws.
      return new FragmentSelectSchoolBinding((ConstraintLayout) rootView, edtSchoolName, ivSchoolSelectBack, ivSchoolSelectClear, llSelectSchoolNodata, rvSearchSchool, tvSchoolNear);
    }
    // Converts the missing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
