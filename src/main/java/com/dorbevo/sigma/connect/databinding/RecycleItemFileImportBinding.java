/*
 * Checks that a file-import row holds an app icon, an app name, an import-file label and a tips
 * label, and that its root is an RConstraintLayout. The binding returned has no fields and getRoot
 * gives null, so bind serves only to validate the layout. The result gives no access to the views
 * it found.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;
import com.ruffian.library.widget.RConstraintLayout;

public final class RecycleItemFileImportBinding implements ViewBinding {
  // This binding does not keep its root view.
  @Override
  public View getRoot() {
    return null;
  }

  @NonNull
  public static RecycleItemFileImportBinding bind(@NonNull View rootView) {
    // Moves through the four ids in order; after a break it names the first absent one, for
    // example R.id.tv_tips when only that label is missing.
    int id;
    missingId: {
      id = R.id.iv_app_icon;
      SimpleDraweeView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      FontWeightTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_import_file;
      FontWeightTextView tvImportFile = ViewBindings.findChildViewById(rootView, id);
      if (tvImportFile == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      FontWeightTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Fails if the root is not an RConstraintLayout.
      RConstraintLayout root = (RConstraintLayout) rootView;
      return new RecycleItemFileImportBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
