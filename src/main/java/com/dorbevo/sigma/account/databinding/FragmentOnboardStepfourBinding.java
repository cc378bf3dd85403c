package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.rive.runtime.kotlin.RiveAnimationView;
import com.dorbevo.sigma.account.R;
import com.ixrara.slytherin.core.widget.banner.PausableBanner;
import com.ixrara.slytherin.core.widget.banner.ProgressIndicator;
import com.ixrara.slytherin.core.widget.TextViewPlus;

public final class FragmentOnboardStepfourBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PausableBanner bannerStepfour;

  @NonNull
  public final ProgressIndicator indicator;

  @NonNull
  public final FrameLayout llBanner;

  @NonNull
  public final RiveAnimationView riveView;

  @NonNull
  public final TextViewPlus tvStartSigma;

  @NonNull
  public final TextView tvStepFourTip;

  public FragmentOnboardStepfourBinding(@NonNull ConstraintLayout rootView, @NonNull PausableBanner bannerStepfour, @NonNull ProgressIndicator indicator, @NonNull FrameLayout llBanner, @NonNull RiveAnimationView riveView, @NonNull TextViewPlus tvStartSigma, @NonNull TextView tvStepFourTip) {
    this.rootView = rootView;
    this.bannerStepfour = bannerStepfour;
    this.indicator = indicator;
    this.llBanner = llBanner;
    this.riveView = riveView;
    this.tvStartSigma = tvStartSigma;
    this.tvStepFourTip = tvStepFourTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static FragmentOnboardStepfourBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_stepfour;
      PausableBanner bannerStepfour = ViewBindings.findChildViewById(rootView, id);
      if (bannerStepfour == null) {
        break missingId;
      }

      id = R.id.indicator;
      ProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_banner;
      FrameLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.rive_view;
      RiveAnimationView riveView = ViewBindings.findChildViewById(rootView, id);
      if (riveView == null) {
        break missingId;
      }

      id = R.id.tv_start_sigma;
      TextViewPlus tvStartSigma = ViewBindings.findChildViewById(rootView, id);
      if (tvStartSigma == null) {
        break missingId;
      }

      id = R.id.tv_step_four_tip;
      TextView tvStepFourTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStepFourTip == null) {
        break missingId;
      }

      return new FragmentOnboardStepfourBinding((ConstraintLayout) rootView, bannerStepfour, indicator, llBanner, riveView, tvStartSigma, tvStepFourTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
