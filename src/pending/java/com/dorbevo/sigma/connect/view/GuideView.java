/*
 * Rounded guide panel showing a name, a second line, an animation and an action button from the
 * recycle_item_guide layout. The constructor picks the binding delegate, sets match-parent width
 * and wrap-content height, rounds the top-left and top-right corners by 38 dp, paints the
 * bg_dialog background, and only then inflates the layout into itself. The setters all go through
 * getBinding, so they work only after construction has finished inflating.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemGuideBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.helper.RBaseHelper;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import x0.c_2;
import x0.e_2;
import x0.g;

import y0.a_2$a;

public final class GuideView extends RConstraintLayout {
  /**
   * Single property reference for "binding", passed as the property argument every time getBinding
   * reads bindingDelegate.
   */
  public static final KProperty<Object>[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(GuideView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemGuideBinding;", 0))};

  public final g bindingDelegate;

  public GuideView(Context context) {
    this(context, null, 0);
  }

  private final RecycleItemGuideBinding getBinding() {
    // Casts whatever the delegate returns; propertyDelegates[0] is the only entry.
    return (RecycleItemGuideBinding) bindingDelegate.getValue(this, propertyDelegates[0]);
  }

  public GuideView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public final void setName(CharSequence name) {
    getBinding().tvName.setText(name);
  }

  public final void setSecond(CharSequence second) {
    getBinding().tvSecond.setText(second);
  }

  public final void setShoesImg(int animationRes) {
    getBinding().shoesAnimation.setAnimation(animationRes);
  }

  public final void setOnBtnClickListener(OnClickListener listener) {
    if (listener != null) {
      // A null listener skips this call and clears btnAction's listener directly.
      com.blankj.utilcode.util.d.b(this.getBinding().btnAction, 500L, listener);
    } else {
      this.getBinding().btnAction.setOnClickListener(null);
    }
  }

  public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    a_2$a emptyCallback = y0.a_2.a_6;
    g delegate;
    // In edit mode the binding is made at once from this view; otherwise the delegate receives
    // GuideBindingInflater.
    if (this.isInEditMode()) {
      RecycleItemGuideBinding binding = RecycleItemGuideBinding.bind(this);
      delegate = new c_2<>(binding);
    } else {
      delegate = new e_2<>(emptyCallback, new GuideBindingInflater());
    }

    this.bindingDelegate = delegate;
    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -2);
    setLayoutParams(layoutParams);
    RBaseHelper helper = this.getHelper();
    // 38 dp becomes pixels by screen density; at density 3.0 that is 114 px.
    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.0F, getResources().getDisplayMetrics());
    // cornerRadius is set to -1 before each per-corner value, and updateCornerRadii runs after
    // each, so both top corners end up rounded.
    helper.cornerRadius = -1.0F;
    helper.cornerRadiusTopLeft = radius;
    helper.updateCornerRadii();
    helper = this.getHelper();
    radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.0F, getResources().getDisplayMetrics());
    helper.cornerRadius = -1.0F;
    helper.cornerRadiusTopRight = radius;
    helper.updateCornerRadii();
    helper.backgroundColorNormal = this.getResources().getColor(R.color.bg_dialog);
    helper.updateBackgroundColors();
    // Background is applied after the corners and color are updated so it uses both.
    helper.applyBackground();
    LayoutInflater.from(context).inflate(R.layout.recycle_item_guide, this, true);
  }
}
