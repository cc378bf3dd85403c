/*
 * Binds a list row that exposes only its title label. bind finds tv_title under the root, checks
 * that the root is a ConstraintLayout and wraps the label.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.dorbevo.sigma.connect.R;

public final class RecycleItemDataImportBinding implements ViewBinding {
  @NonNull
  public final FontWeightTextView title;

  public RecycleItemDataImportBinding(@NonNull FontWeightTextView title) {
    this.title = title;
  }

  // This binding does not keep its root view.
  @Override
  public View getRoot() {
    // Any code that needs the row view must keep the one it passed to bind.
    return null;
  }

  @NonNull
  public static RecycleItemDataImportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      FontWeightTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // The title is looked up before the cast runs, so a missing title throws the missing-view
      // exception even when the root type is also wrong.
      return new RecycleItemDataImportBinding(tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
