/*
 * Binds a list row with an unsynced-reason capsule, a loading animation and a main title. bind
 * looks up eight ids under the root in order and throws at the first one missing. The guide text
 * area and the iv_3d, iv_garmin_icon, iv_locked and iv_logo images are required too. Only the
 * capsule, loading view and title are passed to the constructor, along with the root, which
 * getRoot returns.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;

public final class RecycleItemGaochiConnectedViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final UnsyncedReasonCapsuleView capsuleUnsyncedReason;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final FontWeightTextView mainTitle;

  public RecycleItemGaochiConnectedViewBinding(@NonNull View rootView,
      @NonNull UnsyncedReasonCapsuleView capsuleUnsyncedReason,
      @NonNull LottieAnimationView loadingView, @NonNull FontWeightTextView mainTitle) {
    this.rootView = rootView;
    this.capsuleUnsyncedReason = capsuleUnsyncedReason;
    this.loadingView = loadingView;
    this.mainTitle = mainTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemGaochiConnectedViewBinding bind(@NonNull View rootView) {
    // Set before each of the eight lookups. For example, if iv_locked is missing, the first four
    // lookups pass and the message carries the resource name of R.id.iv_locked.
    int id;
    missingId: {
      id = R.id.capsule_unsynced_reason;
      UnsyncedReasonCapsuleView capsuleUnsyncedReason = ViewBindings.findChildViewById(rootView, id);
      if (capsuleUnsyncedReason == null) {
        break missingId;
      }

      // This row looks up cl_guide_text, not the cl_guide id used by the other connect rows, so a
      // layout with only cl_guide fails here.
      id = R.id.cl_guide_text;
      RConstraintLayout clGuideText = ViewBindings.findChildViewById(rootView, id);
      if (clGuideText == null) {
        break missingId;
      }

      id = R.id.iv_3d;
      RImageView iv3D = ViewBindings.findChildViewById(rootView, id);
      if (iv3D == null) {
        break missingId;
      }

      id = R.id.iv_garmin_icon;
      RImageView ivGarminIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGarminIcon == null) {
        break missingId;
      }

      id = R.id.iv_locked;
      RImageView ivLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivLocked == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      FontWeightTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      return new RecycleItemGaochiConnectedViewBinding(rootView, capsuleUnsyncedReason, loadingView,
          tvMainTitle);
    }
    // Turns that id into its resource name, so the NullPointerException names the absent view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
