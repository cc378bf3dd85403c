/*
 * Binds the privacy dialog layout: a root ConstraintLayout with a close image, an agree text and
 * four more TextViews named for carrier terms, personal information protection rules, privacy
 * policy and user agreement. inflate builds the view tree and bind looks up the six children. bind
 * throws before construction if any child is absent, so a binding it returns has no null field.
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

public final class DialogPrivateLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCarrierTerms;

  @NonNull
  public final TextView tvPersonalInfoProtectionRules;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  public DialogPrivateLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvAgree, @NonNull TextView tvCarrierTerms, @NonNull TextView tvPersonalInfoProtectionRules, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAgree = tvAgree;
    this.tvCarrierTerms = tvCarrierTerms;
    this.tvPersonalInfoProtectionRules = tvPersonalInfoProtectionRules;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root's XML size attributes produce no LayoutParams until the
    // dialog content is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivateLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind needs. The parent, when
    // given, only supplies layout parameters, and attaching by hand with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_private_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static DialogPrivateLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it points at the absent child. A layout without
    // tv_privacy_policy has already passed the first four lookups, then stops with id equal to
    // R.id.tv_privacy_policy.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_carrier_terms;
      TextView tvCarrierTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierTerms == null) {
        break missingId;
      }

      id = R.id.tv_personal_info_protection_rules;
      TextView tvPersonalInfoProtectionRules = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalInfoProtectionRules == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed. The cast throws ClassCastException unless the
      // layout's root is a ConstraintLayout.
      return new DialogPrivateLayoutBinding((ConstraintLayout) rootView, ivClose, tvAgree, tvCarrierTerms, tvPersonalInfoProtectionRules, tvPrivacyPolicy, tvUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
