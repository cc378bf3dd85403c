/*
 * Binds a header row with an arrow image, a handler container, a duplicate count and a handle
 * label. bind looks up the four ids under the root in order and throws at the first missing one.
 * It then requires the root to be a ConstraintLayout before building the binding. The root itself
 * is not stored, so getRoot gives null.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.dorbevo.sigma.connect.R;

public final class RecycleItemDuplicateDataHeaderBinding implements ViewBinding {
  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout handler;

  /**
   * A plain TextView, unlike the handle label beside it, which is a FontWeightTextView.
   */
  @NonNull
  public final TextView duplicateCount;

  @NonNull
  public final FontWeightTextView handleText;

  public RecycleItemDuplicateDataHeaderBinding(@NonNull ImageView rightArrow,
      @NonNull LinearLayout handler, @NonNull TextView duplicateCount,
      @NonNull FontWeightTextView handleText) {
    this.rightArrow = rightArrow;
    this.handler = handler;
    this.duplicateCount = duplicateCount;
    this.handleText = handleText;
  }

  // This binding does not keep its root view.
  @Override
  public View getRoot() {
    return null;
  }

  @NonNull
  public static RecycleItemDuplicateDataHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the exception after a break names it. For example, with no
    // ll_handler the arrow is found and the message uses ll_handler's resource name.
    int id;
    missingId: {
      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_handler;
      LinearLayout llHandler = ViewBindings.findChildViewById(rootView, id);
      if (llHandler == null) {
        break missingId;
      }

      id = R.id.tv_duplicate_count;
      TextView tvDuplicateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDuplicateCount == null) {
        break missingId;
      }

      id = R.id.tv_handle_text;
      FontWeightTextView tvHandleText = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleText == null) {
        break missingId;
      }

      // Fails if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // Reached only once all four lookups and the root cast have passed.
      return new RecycleItemDuplicateDataHeaderBinding(ivRightArrow, llHandler, tvDuplicateCount,
          tvHandleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
