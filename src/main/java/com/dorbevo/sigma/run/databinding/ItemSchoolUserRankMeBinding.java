/*
 * Has the same shape as the school user rank row binding but serves the item_school_user_rank_me
 * layout. It looks up the same eight child IDs, so that layout must carry every one of them for
 * bind to succeed. inflate creates the view and hands it to bind. bind checks each child in order
 * and returns a binding only when all are present; otherwise it throws with the resource name of
 * the first absent view.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.lorvodex.widgets.XYImageView;
import me.simple.fwtv.FontWeightTextView;

public final class ItemSchoolUserRankMeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout consMeContainer;

  @NonNull
  public final ImageView ivRankNumber;

  @NonNull
  public final XYImageView ivUserAvatar;

  @NonNull
  public final FontWeightTextView tvDistance;

  @NonNull
  public final TextView tvRankNumber;

  @NonNull
  public final TextView tvRunDeviceType;

  @NonNull
  public final TextView tvUserNickname;

  @NonNull
  public final View viewLine;

  public ItemSchoolUserRankMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout consMeContainer,
      @NonNull ImageView ivRankNumber,
      @NonNull XYImageView ivUserAvatar,
      @NonNull FontWeightTextView tvDistance,
      @NonNull TextView tvRankNumber,
      @NonNull TextView tvRunDeviceType,
      @NonNull TextView tvUserNickname,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.consMeContainer = consMeContainer;
    this.ivRankNumber = ivRankNumber;
    this.ivUserAvatar = ivUserAvatar;
    this.tvDistance = tvDistance;
    this.tvRankNumber = tvRankNumber;
    this.tvRunDeviceType = tvRunDeviceType;
    this.tvUserNickname = tvUserNickname;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchoolUserRankMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolUserRankMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. This keeps bind's input the row itself, because
    // inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.item_school_user_rank_me, parent, false);
    // Attaching uses the parent given above; with attachToParent true and a null parent, addView
    // is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchoolUserRankMeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this labeled block leaves exactly
    // the ID that failed. That ID is turned into a resource name below.
    missingId: {
      id = R.id.cons_me_container;
      FrameLayout consMeContainer = ViewBindings.findChildViewById(rootView, id);
      if (consMeContainer == null) {
        break missingId;
      }

      id = R.id.iv_rank_number;
      ImageView ivRankNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivRankNumber == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      XYImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      FontWeightTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_rank_number;
      TextView tvRankNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNumber == null) {
        break missingId;
      }

      id = R.id.tv_run_device_type;
      TextView tvRunDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvRunDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_user_nickname;
      TextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root is cast to ConstraintLayout, so a
      // different root type fails with ClassCastException.
      return new ItemSchoolUserRankMeBinding((ConstraintLayout) rootView, consMeContainer, ivRankNumber, ivUserAvatar, tvDistance, tvRankNumber, tvRunDeviceType, tvUserNickname, viewLine);
    }
    // getResourceName turns the failed ID into its full package:type/entry name, which the message
    // then reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
