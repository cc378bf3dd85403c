/*
 * Binds a small expand-button layout with one required text view; bind throws naming
 * tv_expand_button when it is missing and otherwise wraps the root and that text.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;

import me.simple.fwtv.FontWeightTextView;

public final class ViewExpandButtonBinding implements ViewBinding {
  public final View rootView;

  public final FontWeightTextView expandButtonText;

  public ViewExpandButtonBinding(View rootView,
      FontWeightTextView expandButtonText) {
    this.rootView = rootView;
    this.expandButtonText = expandButtonText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewExpandButtonBinding bind(View rootView) {
    int id;
    // With one lookup the block has a single break, so tv_expand_button is the only ID the
    // exception can report.
    missingId: {
      id = R.id.tv_expand_button;
      FontWeightTextView expandButtonText = ViewBindings.findChildViewById(rootView, id);
      if (expandButtonText == null) {
        break missingId;
      }

      return new ViewExpandButtonBinding(rootView, expandButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
