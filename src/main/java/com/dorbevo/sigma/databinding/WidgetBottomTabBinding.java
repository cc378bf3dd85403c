/*
 * Binds the widget_bottom_tab layout to typed fields. inflate builds the tree and passes it to
 * bind, which looks up eight required children, stops at the first one missing, and hands them
 * with the root to the constructor. The result gives getRoot to ViewBinding users and exposes the
 * children, two of them Lottie animation views, as public fields.
 */
package com.dorbevo.sigma.databinding;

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
import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.R;

public final class WidgetBottomTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStartRunBg;

  @NonNull
  public final LottieAnimationView lottieSigFace;

  @NonNull
  public final LottieAnimationView lottieSigLight;

  @NonNull
  public final ConstraintLayout tabSigLayout;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvSigmaChat;

  @NonNull
  public final TextView tvStartRun;

  @NonNull
  public final View viewDivider;

  /**
   * Stores the nine views as given, with no checks; bind is the path that has confirmed each was
   * found.
   */
  public WidgetBottomTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivStartRunBg, @NonNull LottieAnimationView lottieSigFace, @NonNull LottieAnimationView lottieSigLight, @NonNull ConstraintLayout tabSigLayout, @NonNull TextView tvProfile, @NonNull TextView tvSigmaChat, @NonNull TextView tvStartRun, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.ivStartRunBg = ivStartRunBg;
    this.lottieSigFace = lottieSigFace;
    this.lottieSigLight = lottieSigLight;
    this.tabSigLayout = tabSigLayout;
    this.tvProfile = tvProfile;
    this.tvSigmaChat = tvSigmaChat;
    this.tvStartRun = tvStartRun;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBottomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true the root is added just
    // after, and bind then runs on the attached view, so a bind failure leaves it in the parent.
    View root = inflater.inflate(R.layout.widget_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static WidgetBottomTabBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and goes to the error lines, with id
    // still set to the failed lookup.
    missingId: {
      id = R.id.iv_start_run_bg;
      // The result is cast to the declared type on assignment, so a child with this id but another
      // class throws ClassCastException rather than the missing-view error.
      ImageView ivStartRunBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStartRunBg == null) {
        break missingId;
      }

      id = R.id.lottie_sig_face;
      LottieAnimationView lottieSigFace = ViewBindings.findChildViewById(rootView, id);
      if (lottieSigFace == null) {
        break missingId;
      }

      id = R.id.lottie_sig_light;
      LottieAnimationView lottieSigLight = ViewBindings.findChildViewById(rootView, id);
      if (lottieSigLight == null) {
        break missingId;
      }

      id = R.id.tab_sig_layout;
      ConstraintLayout tabSigLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabSigLayout == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_sigma_chat;
      TextView tvSigmaChat = ViewBindings.findChildViewById(rootView, id);
      if (tvSigmaChat == null) {
        break missingId;
      }

      id = R.id.tv_start_run;
      TextView tvStartRun = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRun == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // Declared as a plain View, so this lookup accepts a child of any class.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new WidgetBottomTabBinding((ConstraintLayout) rootView, ivStartRunBg, lottieSigFace, lottieSigLight, tabSigLayout, tvProfile, tvSigmaChat, tvStartRun, viewDivider);
    }
    // Example: if tv_sigma_chat is absent, the five views found before it are dropped and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
