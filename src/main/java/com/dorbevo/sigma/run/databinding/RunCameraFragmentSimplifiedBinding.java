package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RunCameraFragmentSimplifiedBinding implements ViewBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView secondText;

  public RunCameraFragmentSimplifiedBinding(@NonNull TextView firstText,
      @NonNull LinearLayout container, @NonNull TextView secondText) {
    this.firstText = firstText;
    this.container = container;
    this.secondText = secondText;
  }

  /**
   * No root is stored. getRoot() returns whatever currently parents firstText, so the result
   * changes if firstText is moved to another parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return (View) firstText.getParent();
  }
}
