/*
 * Holds typed references to the child views of a list item layout and builds them from an already
 * inflated root through bind. bind looks up five required child IDs in a fixed order and throws if
 * any is absent; otherwise it returns a binding that exposes only the root and the reason capsule.
 * The caller inflates the layout and passes its root in.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView;
import com.ruffian.library.widget.RImageView;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemGaochiNotConnectViewBinding implements ViewBinding {
  public final View rootView;

  public final UnsyncedReasonCapsuleView capsuleUnsyncedReason;

  public RecycleItemGaochiNotConnectViewBinding(View rootView,
      UnsyncedReasonCapsuleView capsuleUnsyncedReason) {
    this.rootView = rootView;
    this.capsuleUnsyncedReason = capsuleUnsyncedReason;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RecycleItemGaochiNotConnectViewBinding bind(View rootView) {
    int id;
    // Each step stores the ID before searching, so breaking out of this block leaves id naming the
    // view that was not found; with the capsule present but iv_logo absent, id ends as
    // R.id.iv_logo and the later title lookup never runs.
    missingId: {
      id = R.id.capsule_unsynced_reason;
      UnsyncedReasonCapsuleView capsuleUnsyncedReason = ViewBindings.findChildViewById(rootView, id);
      if (capsuleUnsyncedReason == null) {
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
      FontWeightTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      return new RecycleItemGaochiNotConnectViewBinding(rootView, capsuleUnsyncedReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
