/*
 * Holds an icon and a label for an equipment button; no root is stored, and getRoot() derives it
 * from the icon's current parent.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import me.simple.fwtv.FontWeightTextView;

public final class WidgetEquipButtonBinding implements ViewBinding {
  @NonNull
  public final SimpleDraweeView icon;

  @NonNull
  public final FontWeightTextView labelText;

  public WidgetEquipButtonBinding(@NonNull SimpleDraweeView icon,
      @NonNull FontWeightTextView labelText) {
    this.icon = icon;
    this.labelText = labelText;
  }

  /**
   * Returns whatever view currently parents icon, so the result depends on the icon staying
   * attached where it was inflated.
   */
  @Override
  @NonNull
  public View getRoot() {
    return (View) icon.getParent();
  }
}
