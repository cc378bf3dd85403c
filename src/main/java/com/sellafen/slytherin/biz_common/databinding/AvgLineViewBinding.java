/*
 * Holds typed references to the seven children of the avg_line_view layout under its
 * ConstraintLayout root. The inflate methods build the view tree and pass its root to bind. bind
 * finds every child by ID and hands them to the constructor. bind can also be called on a tree
 * inflated elsewhere. Every field is assigned once and never replaced, so the references match the
 * views only while those views stay in that tree.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sellafen.slytherin.biz_common.R;
import com.sellafen.sigma.common.view.curve.CurveTagView;

public final class AvgLineViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avgMask;

  @NonNull
  public final ImageView mainAvgLine;

  @NonNull
  public final CurveTagView mainBottomTag;

  @NonNull
  public final CurveTagView mainTopTag;

  @NonNull
  public final ImageView subAvgLine;

  @NonNull
  public final CurveTagView subBottomTag;

  @NonNull
  public final CurveTagView subTopTag;

  /**
   * Public, so callers can assemble a binding from views they already hold; nothing here checks
   * that those views come from one layout.
   */
  public AvgLineViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avgMask, @NonNull ImageView mainAvgLine, @NonNull CurveTagView mainBottomTag, @NonNull CurveTagView mainTopTag, @NonNull ImageView subAvgLine, @NonNull CurveTagView subBottomTag, @NonNull CurveTagView subTopTag) {
    this.rootView = rootView;
    this.avgMask = avgMask;
    this.mainAvgLine = mainAvgLine;
    this.mainBottomTag = mainBottomTag;
    this.mainTopTag = mainTopTag;
    this.subAvgLine = subAvgLine;
    this.subBottomTag = subBottomTag;
    this.subTopTag = subTopTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvgLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvgLineViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from the
    // parent's type. The root is added separately only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.avg_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static AvgLineViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still holding the ID just tried.
    // For example, if avg_mask is found but main_avg_line is not, id is R.id.main_avg_line when
    // the throw runs.
    missingId: {
      id = R.id.avg_mask;
      ImageView avgMask = ViewBindings.findChildViewById(rootView, id);
      if (avgMask == null) {
        break missingId;
      }

      id = R.id.main_avg_line;
      ImageView mainAvgLine = ViewBindings.findChildViewById(rootView, id);
      if (mainAvgLine == null) {
        break missingId;
      }

      id = R.id.main_bottom_tag;
      CurveTagView mainBottomTag = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomTag == null) {
        break missingId;
      }

      id = R.id.main_top_tag;
      CurveTagView mainTopTag = ViewBindings.findChildViewById(rootView, id);
      if (mainTopTag == null) {
        break missingId;
      }

      id = R.id.sub_avg_line;
      ImageView subAvgLine = ViewBindings.findChildViewById(rootView, id);
      if (subAvgLine == null) {
        break missingId;
      }

      id = R.id.sub_bottom_tag;
      CurveTagView subBottomTag = ViewBindings.findChildViewById(rootView, id);
      if (subBottomTag == null) {
        break missingId;
      }

      id = R.id.sub_top_tag;
      CurveTagView subTopTag = ViewBindings.findChildViewById(rootView, id);
      if (subTopTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a ConstraintLayout.
      return new AvgLineViewBinding((ConstraintLayout) rootView, avgMask, mainAvgLine, mainBottomTag, mainTopTag, subAvgLine, subBottomTag, subTopTag);
    }
    // getResourceName returns the full package:type/entry form, so the message names the exact ID
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
