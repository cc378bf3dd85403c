/*
 * Binds the five TextViews of a curve popup layout under a LinearLayout root. Only bind is
 * offered, so the caller must inflate or otherwise obtain the view tree first and pass its root
 * in.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sellafen.slytherin.biz_common.R;

public final class LayoutCurvePopupViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cursorTagOneNum;

  @NonNull
  public final TextView cursorTagOneText;

  @NonNull
  public final TextView cursorTagTitle;

  @NonNull
  public final TextView cursorTagTwoNum;

  @NonNull
  public final TextView cursorTagTwoText;

  /**
   * Public, so callers can build a binding from views directly; only bind checks that every view
   * exists.
   */
  public LayoutCurvePopupViewBinding(@NonNull LinearLayout rootView, @NonNull TextView cursorTagOneNum, @NonNull TextView cursorTagOneText, @NonNull TextView cursorTagTitle, @NonNull TextView cursorTagTwoNum, @NonNull TextView cursorTagTwoText) {
    this.rootView = rootView;
    this.cursorTagOneNum = cursorTagOneNum;
    this.cursorTagOneText = cursorTagOneText;
    this.cursorTagTitle = cursorTagTitle;
    this.cursorTagTwoNum = cursorTagTwoNum;
    this.cursorTagTwoText = cursorTagTwoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static LayoutCurvePopupViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that lookup's ID, so the throw below names
    // the first missing view. For example, a missing cursor_tag_title leaves id at
    // R.id.cursor_tag_title and skips the two later lookups.
    missingId: {
      id = R.id.cursor_tag_one_num;
      TextView cursorTagOneNum = ViewBindings.findChildViewById(rootView, id);
      if (cursorTagOneNum == null) {
        break missingId;
      }

      id = R.id.cursor_tag_one_text;
      TextView cursorTagOneText = ViewBindings.findChildViewById(rootView, id);
      if (cursorTagOneText == null) {
        break missingId;
      }

      id = R.id.cursor_tag_title;
      TextView cursorTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (cursorTagTitle == null) {
        break missingId;
      }

      id = R.id.cursor_tag_two_num;
      TextView cursorTagTwoNum = ViewBindings.findChildViewById(rootView, id);
      if (cursorTagTwoNum == null) {
        break missingId;
      }

      id = R.id.cursor_tag_two_text;
      TextView cursorTagTwoText = ViewBindings.findChildViewById(rootView, id);
      if (cursorTagTwoText == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutCurvePopupViewBinding((LinearLayout) rootView, cursorTagOneNum, cursorTagOneText, cursorTagTitle, cursorTagTwoNum, cursorTagTwoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
