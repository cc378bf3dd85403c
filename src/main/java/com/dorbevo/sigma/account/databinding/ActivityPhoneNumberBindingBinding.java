/*
 * Bundles eleven child views of a phone number binding screen with its root ConstraintLayout: back
 * and bind controls, a title row, a next-step label, a PAG animation, two inputs and the
 * send-code, countdown, resend and verify parts. The type only stores what its constructor is
 * given and looks nothing up itself.
 */
package com.dorbevo.sigma.account.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

/**
 * Binding of activity_phone_number_binding; PhoneNumberBindingActivity looks the views up and
 * builds it (the loading bar and the main column are checked there but not kept).
 */
public final class ActivityPhoneNumberBindingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnBind;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final FontWeightTextView nextStep;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final MNPasswordEditText passWord;

  /**
   * phoneNumber is an AppCompatEditText here but a plain EditText in ActivitySnsLoginBinding, so
   * code shared by both screens must use the common EditText type.
   */
  @NonNull
  public final AppCompatEditText phoneNumber;

  @NonNull
  public final LinearLayout sendCodeLayout;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvSendAgain;

  @NonNull
  public final LinearLayout verifyLayout;

  public ActivityPhoneNumberBindingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnBind, @NonNull LinearLayout titleLayout,
      @NonNull FontWeightTextView nextStep, @NonNull PAGView pagViewTop,
      @NonNull MNPasswordEditText passWord, @NonNull AppCompatEditText phoneNumber,
      @NonNull LinearLayout sendCodeLayout, @NonNull TextView tvCountDown,
      @NonNull TextView tvSendAgain, @NonNull LinearLayout verifyLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBind = btnBind;
    this.titleLayout = titleLayout;
    this.nextStep = nextStep;
    this.pagViewTop = pagViewTop;
    this.passWord = passWord;
    this.phoneNumber = phoneNumber;
    this.sendCodeLayout = sendCodeLayout;
    this.tvCountDown = tvCountDown;
    this.tvSendAgain = tvSendAgain;
    this.verifyLayout = verifyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
