/*
 * Wraps a guide list item layout, giving typed access to its button, animation view and two text
 * views. bind finds the four views by ID in order and returns a binding only when all exist, and
 * getRoot hands back the root passed to bind.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.dorbevo.sigma.connect.R;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemGuideBinding implements ViewBinding {
  public final View rootView;

  public final MaterialButton button;

  public final LottieAnimationView lottieView;

  public final FontWeightTextView nameText;

  public final FontWeightTextView secondText;

  public RecycleItemGuideBinding(View rootView, MaterialButton button,
      LottieAnimationView lottieView, FontWeightTextView nameText,
      FontWeightTextView secondText) {
    this.rootView = rootView;
    this.button = button;
    this.lottieView = lottieView;
    this.nameText = nameText;
    this.secondText = secondText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RecycleItemGuideBinding bind(View rootView) {
    int id;
    // The labeled block is a single failure exit: the first lookup that returns null breaks out
    // with id still set to its ID, so only the first missing view is reported even when later ones
    // are also absent.
    missingId: {
      id = R.id.btn;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      FontWeightTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_second;
      FontWeightTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new RecycleItemGuideBinding(rootView, button, lottieView, nameText, secondText);
    }
    // getResourceName turns the numeric ID into its package:type/name form, which is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
