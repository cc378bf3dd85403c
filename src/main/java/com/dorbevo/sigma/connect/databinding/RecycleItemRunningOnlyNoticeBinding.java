/*
 * Binds a dismissible notice row, exposing its close icon and notice text. bind requires three
 * child IDs and then casts the root to ConstraintLayout. A root of another type ends in
 * ClassCastException rather than the missing-ID exception. Because getRoot cannot be used on this
 * binding, callers must keep the inflated root themselves.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemRunningOnlyNoticeBinding implements ViewBinding {
  public final ImageView closeIcon;

  public final FontWeightTextView noticeText;

  public RecycleItemRunningOnlyNoticeBinding(ImageView closeIcon, FontWeightTextView noticeText) {
    this.closeIcon = closeIcon;
    this.noticeText = noticeText;
  }

  @Override
  public View getRoot() {
    // This binding does not keep its root view
    throw new UnsupportedOperationException();
  }

  public static RecycleItemRunningOnlyNoticeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // The notice container must exist for bind to succeed, though only the icon and text are
      // passed to the constructor.
      id = R.id.ll_notice;
      LinearLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      FontWeightTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new RecycleItemRunningOnlyNoticeBinding(closeIcon, noticeText);
    }
    // Reached only by a break, so the root cast never runs when a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
