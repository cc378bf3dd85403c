package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;

public final class FragmentAvatarEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final EditText edtOnboardNickname;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSaveMessageinfo;

  public FragmentAvatarEditBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar, @NonNull EditText edtOnboardNickname, @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull TextView tvSaveMessageinfo) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.edtOnboardNickname = edtOnboardNickname;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.tvSaveMessageinfo = tvSaveMessageinfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvatarEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvatarEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_avatar_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static FragmentAvatarEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.edt_onboard_nickname;
      EditText edtOnboardNickname = ViewBindings.findChildViewById(rootView, id);
      if (edtOnboardNickname == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_save_messageinfo;
      TextView tvSaveMessageinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveMessageinfo == null) {
        break missingId;
      }

      return new FragmentAvatarEditBinding((ConstraintLayout) rootView, clToolBar, edtOnboardNickname, ivAvatar, ivBack, tvSaveMessageinfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
