/*
 * Binds the views of a list row with an unsynced-reason capsule, a guide area, an icon, a title
 * and a warning label, and no loading animation. bind looks up seven ids under the root in order
 * and throws at the first one that is missing. The iv_3d and iv_logo images are required in the
 * same way but are not passed on, so the instance exposes five child views and the root.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;

public final class RecycleItemCommonNotConnectViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final UnsyncedReasonCapsuleView capsuleUnsyncedReason;

  @NonNull
  public final RConstraintLayout guideLayout;

  @NonNull
  public final SimpleDraweeView garminIcon;

  @NonNull
  public final FontWeightTextView mainTitle;

  @NonNull
  public final FontWeightTextView warnText;

  /**
   * Parameter order matches the order of the lookups in bind whose results are kept: capsule,
   * guide layout, icon, title, warning text.
   */
  public RecycleItemCommonNotConnectViewBinding(@NonNull View rootView,
      @NonNull UnsyncedReasonCapsuleView capsuleUnsyncedReason,
      @NonNull RConstraintLayout guideLayout, @NonNull SimpleDraweeView garminIcon,
      @NonNull FontWeightTextView mainTitle, @NonNull FontWeightTextView warnText) {
    this.rootView = rootView;
    this.capsuleUnsyncedReason = capsuleUnsyncedReason;
    this.guideLayout = guideLayout;
    this.garminIcon = garminIcon;
    this.mainTitle = mainTitle;
    this.warnText = warnText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemCommonNotConnectViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it names the view that was not found. For
    // example, if only tv_warn_text is absent, six lookups pass and the message uses that id's
    // resource name.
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
      SimpleDraweeView ivGarminIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGarminIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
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

      return new RecycleItemCommonNotConnectViewBinding(rootView, capsuleUnsyncedReason, clGuide,
          ivGarminIcon, tvMainTitle, tvWarnText);
    }
    // Any missing required view ends here with a NullPointerException, never with a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
