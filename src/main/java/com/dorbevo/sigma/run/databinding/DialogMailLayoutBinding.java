/*
 * Binds dialog_mail_layout: a ConstraintLayout root with a read button text and a Lottie animation
 * view. inflate inflates detached, attaches when asked and calls bind. bind finds emil_to_read_btn
 * and then lottie_view, and either returns the holder or throws naming the first missing id.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.run.R;
import me.simple.fwtv.FontWeightTextView;

public final class DialogMailLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontWeightTextView emilToReadBtn;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * The arguments have distinct types, so the compiler rejects a swapped call; values are stored
   * without checks.
   */
  public DialogMailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontWeightTextView emilToReadBtn,
      @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.emilToReadBtn = emilToReadBtn;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the same bind path serves attached and detached use. Attaching
    // then calls parent.addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_mail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emil_to_read_btn;
      FontWeightTextView emilToReadBtn = ViewBindings.findChildViewById(rootView, id);
      if (emilToReadBtn == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      return new DialogMailLayoutBinding((ConstraintLayout) rootView, emilToReadBtn, lottieView);
    }
    // If the animation view is absent, id still holds lottie_view's id here and the message ends
    // with ...:id/lottie_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
