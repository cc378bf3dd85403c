/*
 * Binds the views of a list row with an unsynced-reason capsule, a guide area, a loading
 * animation, a title and a warning label. bind looks up nine ids under the root in order and
 * throws on the first one it cannot find. The iv_3d, iv_garmin_icon and iv_logo images and the
 * grant text are required but not kept. The constructor receives only the capsule, guide layout,
 * loading view, title and warning text, together with the root.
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

public final class RecycleItemConnectViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final UnsyncedReasonCapsuleView capsuleUnsyncedReason;

  @NonNull
  public final RConstraintLayout guideLayout;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final FontWeightTextView mainTitle;

  @NonNull
  public final FontWeightTextView warnText;

  public RecycleItemConnectViewBinding(@NonNull View rootView,
      @NonNull UnsyncedReasonCapsuleView capsuleUnsyncedReason,
      @NonNull RConstraintLayout guideLayout, @NonNull LottieAnimationView loadingView,
      @NonNull FontWeightTextView mainTitle, @NonNull FontWeightTextView warnText) {
    this.rootView = rootView;
    this.capsuleUnsyncedReason = capsuleUnsyncedReason;
    this.guideLayout = guideLayout;
    this.loadingView = loadingView;
    this.mainTitle = mainTitle;
    this.warnText = warnText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemConnectViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break leaves it set to the first missing one.
    // For example, with no loading_view five lookups pass and id is R.id.loading_view.
    int id;
    missingId: {
      id = R.id.capsule_unsynced_reason;
      UnsyncedReasonCapsuleView capsuleUnsyncedReason = ViewBindings.findChildViewById(rootView, id);
      if (capsuleUnsyncedReason == null) {
        break missingId;
      }

      id = R.id.cl_guide;
      RConstraintLayout clGuide = ViewBindings.findChildViewById(rootView, id);
      if (clGuide == null) {
        break missingId;
      }

      id = R.id.iv_3d;
      RImageView iv3D = ViewBindings.findChildViewById(rootView, id);
      if (iv3D == null) {
        break missingId;
      }

      id = R.id.iv_garmin_icon;
      // Here the icon is typed as RImageView; if the view with this id is of another class, the
      // assignment throws ClassCastException instead of the missing-view exception.
      RImageView ivGarminIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGarminIcon == null) {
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

      id = R.id.tv_grant_text;
      FontWeightTextView tvGrantText = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantText == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      FontWeightTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_warn_text;
      FontWeightTextView tvWarnText = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnText == null) {
        break missingId;
      }

      return new RecycleItemConnectViewBinding(rootView, capsuleUnsyncedReason, clGuide, loadingView,
          tvMainTitle, tvWarnText);
    }
    // Reports the resource name of the missing id rather than its number, so the message points at
    // the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
