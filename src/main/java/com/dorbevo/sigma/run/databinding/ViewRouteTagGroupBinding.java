package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.route.view.FlowLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * There is no bind() here. The caller passes rootView, tagFlow and tagText directly, and getRoot()
 * returns rootView as given, whatever its view type.
 */
public final class ViewRouteTagGroupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FlowLayout tagFlow;

  @NonNull
  public final FontWeightTextView tagText;

  public ViewRouteTagGroupBinding(@NonNull View rootView, @NonNull FlowLayout tagFlow,
      @NonNull FontWeightTextView tagText) {
    this.rootView = rootView;
    this.tagFlow = tagFlow;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
