/*
 * Wraps the views of the QR code dialog layout: a close button, the QR and school logo images, a
 * save button row, and the group name and validity text. The inflate overloads create the layout
 * and pass its root to bind. bind checks each required ID in turn and throws NullPointerException
 * naming the first one that is absent. The root is cast to ConstraintLayout rather than looked up,
 * and it is exposed through getRoot.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.lorvodex.widgets.XYImageView;
import me.simple.fwtv.FontWeightTextView;

public final class DialogFragmentQrCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Custom image view type; the view found under iv_qr_code must be assignable to it, otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XYImageView ivQrCode;

  @NonNull
  public final XYImageView ivSchoolLogo;

  @NonNull
  public final LinearLayout llSaveButton;

  @NonNull
  public final FontWeightTextView tvGroupName;

  @NonNull
  public final FontWeightTextView tvValidity;

  public DialogFragmentQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose,
      @NonNull XYImageView ivQrCode,
      @NonNull XYImageView ivSchoolLogo,
      @NonNull LinearLayout llSaveButton,
      @NonNull FontWeightTextView tvGroupName,
      @NonNull FontWeightTextView tvValidity) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQrCode = ivQrCode;
    this.ivSchoolLogo = ivSchoolLogo;
    this.llSaveButton = llSaveButton;
    this.tvGroupName = tvGroupName;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, leaving the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by addView after inflation, so bind always gets the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_fragment_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQrCodeBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; it survives a break, so the error below can name exactly the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.container_card;
      ConstraintLayout containerCard = ViewBindings.findChildViewById(rootView, id);
      if (containerCard == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      XYImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_school_logo;
      XYImageView ivSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolLogo == null) {
        break missingId;
      }

      id = R.id.ll_save_button;
      LinearLayout llSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (llSaveButton == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      FontWeightTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      FontWeightTextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // Built only after every lookup has returned a non-null view, so no field of the result is
      // null.
      return new DialogFragmentQrCodeBinding((ConstraintLayout) rootView, ivClose, ivQrCode, ivSchoolLogo, llSaveButton, tvGroupName, tvValidity);
    }
    // The message uses the full resource name; a missing tv_validity, for example, shows up by
    // that entry name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
