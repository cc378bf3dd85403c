/*
 * Binds the six children of the layout_curve_range_view layout: four plain Views and two
 * CurveTagViews. inflate adds the layout's content straight into a required parent and then binds
 * that parent, so the binding's root is the parent itself. The constructor and root field are
 * private, so instances come only from bind.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sellafen.sigma.common.view.curve.CurveTagView;
import com.sellafen.slytherin.biz_common.R;

public final class LayoutCurveRangeViewBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind accepts any view. getRoot is the only way to read it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View startMask;

  @NonNull
  public final View endMask;

  @NonNull
  public final View leftLine;

  @NonNull
  public final View rightLine;

  @NonNull
  public final CurveTagView leftTopTag;

  @NonNull
  public final CurveTagView rightTopTag;

  private LayoutCurveRangeViewBinding(@NonNull View rootView, @NonNull View startMask, @NonNull View endMask, @NonNull View leftLine, @NonNull View rightLine, @NonNull CurveTagView leftTopTag, @NonNull CurveTagView rightTopTag) {
    this.rootView = rootView;
    this.startMask = startMask;
    this.endMask = endMask;
    this.leftLine = leftLine;
    this.rightLine = rightLine;
    this.leftTopTag = leftTopTag;
    this.rightTopTag = rightTopTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurveRangeViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checks for a null parent even though it is annotated non-null. It fails fast with the
    // message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent.
    inflater.inflate(R.layout.layout_curve_range_view, parent);
    // bind receives parent, not the inflated view, so the lookups search parent's subtree and
    // getRoot later returns parent.
    return bind(parent);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static LayoutCurveRangeViewBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view, id still holds the ID tried. For example, if left_line is absent, id is
    // R.id.left_line, and right_line and both tags are never looked up.
    missingId: {
      id = R.id.start_mask;
      View startMask = ViewBindings.findChildViewById(rootView, id);
      if (startMask == null) {
        break missingId;
      }

      id = R.id.end_mask;
      View endMask = ViewBindings.findChildViewById(rootView, id);
      if (endMask == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.left_top_tag;
      CurveTagView leftTopTag = ViewBindings.findChildViewById(rootView, id);
      if (leftTopTag == null) {
        break missingId;
      }

      id = R.id.right_top_tag;
      CurveTagView rightTopTag = ViewBindings.findChildViewById(rootView, id);
      if (rightTopTag == null) {
        break missingId;
      }

      // There is no cast on the root, so any View can serve as root.
      return new LayoutCurveRangeViewBinding(rootView, startMask, endMask, leftLine, rightLine, leftTopTag, rightTopTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
