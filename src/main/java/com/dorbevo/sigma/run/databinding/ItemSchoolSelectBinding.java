/*
 * Holds typed references to a school-selection row: a LinearLayout root with two
 * FontWeightTextView labels and an XYImageView. The static bind looks up the three children of an
 * already inflated root in a fixed order. It throws a NullPointerException naming the first id it
 * cannot find, and otherwise hands the root and all three views to the constructor.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

public final class ItemSchoolSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontWeightTextView tvSchoolJoinUser;

  @NonNull
  public final FontWeightTextView tvSchoolName;

  @NonNull
  public final XYImageView xyImageSchool;

  public ItemSchoolSelectBinding(@NonNull LinearLayout rootView,
      @NonNull FontWeightTextView tvSchoolJoinUser, @NonNull FontWeightTextView tvSchoolName,
      @NonNull XYImageView xyImageSchool) {
    this.root = rootView;
    this.tvSchoolJoinUser = tvSchoolJoinUser;
    this.tvSchoolName = tvSchoolName;
    this.xyImageSchool = xyImageSchool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks up tv_school_joinuser, tv_school_name and xy_image_school beneath rootView. rootView
   * itself must be a LinearLayout, or the cast on return throws ClassCastException.
   */
  @NonNull
  public static ItemSchoolSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.tv_school_joinuser;
      FontWeightTextView tvSchoolJoinUser = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolJoinUser == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      FontWeightTextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.xy_image_school;
      XYImageView xyImageSchool = ViewBindings.findChildViewById(rootView, id);
      if (xyImageSchool == null) {
        break missingId;
      }

      return new ItemSchoolSelectBinding((LinearLayout) rootView, tvSchoolJoinUser, tvSchoolName,
          xyImageSchool);
    }
    // id still holds the lookup that failed. For example, if tv_school_name is missing, the
    // message ends with that resource's full name and xy_image_school is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
