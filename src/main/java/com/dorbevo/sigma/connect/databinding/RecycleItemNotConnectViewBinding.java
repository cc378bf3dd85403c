/*
 * Binds a list item layout that holds an unsynced-reason capsule, a guide container, a main title
 * and a warning text, plus three image views that must be present but are not exposed. bind walks
 * seven IDs in a fixed order and either returns a complete binding or throws naming the first
 * absent view. A binding made by bind therefore never holds a null field.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemNotConnectViewBinding implements ViewBinding {
  public final View rootView;

  public final UnsyncedReasonCapsuleView capsuleUnsyncedReason;

  public final RConstraintLayout guideLayout;

  public final FontWeightTextView titleText;

  public final FontWeightTextView warnText;

  /**
   * The public constructor checks nothing; only bind guarantees that the fields are non-null.
   */
  public RecycleItemNotConnectViewBinding(View rootView,
      UnsyncedReasonCapsuleView capsuleUnsyncedReason,
      RConstraintLayout guideLayout, FontWeightTextView titleText,
      FontWeightTextView warnText) {
    this.rootView = rootView;
    this.capsuleUnsyncedReason = capsuleUnsyncedReason;
    this.guideLayout = guideLayout;
    this.titleText = titleText;
    this.warnText = warnText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RecycleItemNotConnectViewBinding bind(View rootView) {
    int id;
    // The checks run in this order and stop at the first null; with the capsule and guide present
    // but iv_3d absent, the remaining four lookups are skipped and the exception names iv_3d.
    missingId: {
      id = R.id.capsule_unsynced_reason;
      UnsyncedReasonCapsuleView capsuleUnsyncedReason = ViewBindings.findChildViewById(rootView, id);
      if (capsuleUnsyncedReason == null) {
        break missingId;
      }

      id = R.id.cl_guide;
      RConstraintLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.iv_3d;
      RImageView iv3d = ViewBindings.findChildViewById(rootView, id);
      if (iv3d == null) {
        break missingId;
      }

      id = R.id.iv_garmin_icon;
      RImageView ivGarminIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGarminIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      FontWeightTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_warn_text;
      FontWeightTextView warnText = ViewBindings.findChildViewById(rootView, id);
      if (warnText == null) {
        break missingId;
      }

      return new RecycleItemNotConnectViewBinding(rootView, capsuleUnsyncedReason, guideLayout,
          titleText, warnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers need no throws clause and a
    // layout missing a view fails at bind time rather than later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
