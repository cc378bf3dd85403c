package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.rive.runtime.kotlin.RiveAnimationView;
import me.simple.fwtv.FontWeightTextView;

public final class FragmentOnboardSteponeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtOnboardNickname;

  /** The root layout itself. */
  @NonNull
  public final ConstraintLayout layoutStepOne;

  @NonNull
  public final RiveAnimationView riveView;

  @NonNull
  public final FontWeightTextView tvNextStep;

  @NonNull
  public final TextView tvStepOneTip;

  public FragmentOnboardSteponeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtOnboardNickname, @NonNull ConstraintLayout layoutStepOne, @NonNull RiveAnimationView riveView, @NonNull FontWeightTextView tvNextStep, @NonNull TextView tvStepOneTip) {
    this.rootView = rootView;
    this.edtOnboardNickname = edtOnboardNickname;
    this.layoutStepOne = layoutStepOne;
    this.riveView = riveView;
    this.tvNextStep = tvNextStep;
    this.tvStepOneTip = tvStepOneTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
