/*
 * Binds the slider layout: inflate builds R.layout.view_slider and passes its root to bind, which
 * finds the seek bar and three labels and wraps them with the ConstraintLayout root. Callers can
 * also call bind directly on a view already inflated from that layout.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class ViewSliderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvSliderEndLabel;

  @NonNull
  public final TextView tvSliderStartLabel;

  @NonNull
  public final TextView tvSliderTitle;

  public ViewSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar seekbar,
      @NonNull TextView tvSliderEndLabel,
      @NonNull TextView tvSliderStartLabel,
      @NonNull TextView tvSliderTitle) {
    this.rootView = rootView;
    this.seekbar = seekbar;
    this.tvSliderEndLabel = tvSliderEndLabel;
    this.tvSliderStartLabel = tvSliderStartLabel;
    this.tvSliderTitle = tvSliderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ViewSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSliderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ViewSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, but it
    // returns the new root rather than the parent, and bind needs that root; attaching is then
    // done by hand. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSliderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out on the first null reports exactly
    // that id; if seekbar and tv_slider_title are both absent, only seekbar is named.
    missingId: {
      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_slider_end_label;
      TextView tvSliderEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderEndLabel == null) {
        break missingId;
      }

      id = R.id.tv_slider_start_label;
      TextView tvSliderStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderStartLabel == null) {
        break missingId;
      }

      id = R.id.tv_slider_title;
      TextView tvSliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewSliderBinding((ConstraintLayout) rootView, seekbar, tvSliderEndLabel, tvSliderStartLabel, tvSliderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
