/*
 * Binds the views of a list row with a guide area, an icon, a loading animation, a title and a
 * warning label. bind checks nine ids under the root in order and throws at the first one it
 * cannot find. Only five of the found views, plus the root, go to the constructor and become
 * fields. The capsule, the iv_3d and iv_logo images and the grant text must still exist for
 * binding to succeed, but the instance holds no reference to them.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;

public final class RecycleItemCommonConnectedViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RConstraintLayout guideLayout;

  @NonNull
  public final SimpleDraweeView garminIcon;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final FontWeightTextView mainTitle;

  @NonNull
  public final FontWeightTextView warnText;

  public RecycleItemCommonConnectedViewBinding(@NonNull View rootView,
      @NonNull RConstraintLayout guideLayout, @NonNull SimpleDraweeView garminIcon,
      @NonNull LottieAnimationView loadingView, @NonNull FontWeightTextView mainTitle,
      @NonNull FontWeightTextView warnText) {
    this.rootView = rootView;
    this.guideLayout = guideLayout;
    this.garminIcon = garminIcon;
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
  public static RecycleItemCommonConnectedViewBinding bind(@NonNull View rootView) {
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
      // The lookup result is cast to the variable's type on assignment, so a view with this id
      // that is not a SimpleDraweeView throws ClassCastException rather than the missing-view
      // exception below.
      SimpleDraweeView ivGarminIcon = ViewBindings.findChildViewById(rootView, id);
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

      // Argument order is root, guide layout, icon, loading view, title, warning text; the views
      // that were checked only for presence are dropped here.
      return new RecycleItemCommonConnectedViewBinding(rootView, clGuide, ivGarminIcon, loadingView,
          tvMainTitle, tvWarnText);
    }
    // Reached only by a break, and id then names the first missing view. For example, a layout
    // without tv_grant_text passes six lookups and reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
