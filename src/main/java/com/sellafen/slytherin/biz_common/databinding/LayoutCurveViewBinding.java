/*
 * Binds the fourteen children of the layout_curve_view layout under a ConstraintLayout root. They
 * are a DashLineView, two CurveLineViews, average-line, range, point and click views of the curve
 * package, a nested ConstraintLayout with two image and text pairs, a plain View, and a PAGView
 * from libpag. inflate builds the tree and passes its root to bind, which looks up each child in a
 * fixed order and throws on the first one missing. The constructor and root field are private, so
 * bind is the only way to create an instance.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sellafen.sigma.common.view.curve.CurveAvgLineView;
import com.sellafen.sigma.common.view.curve.CurveClickView;
import com.sellafen.sigma.common.view.curve.CurveLineView;
import com.sellafen.sigma.common.view.curve.CurvePointView;
import com.sellafen.sigma.common.view.curve.CurveRangeView;
import com.sellafen.sigma.common.view.curve.DashLineView;
import com.sellafen.slytherin.biz_common.R;
import org.libpag.PAGView;

public final class LayoutCurveViewBinding implements ViewBinding {
  /**
   * Private; read it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DashLineView bgDashLine;

  /**
   * Both curve views have the CurveLineView type and differ only by ID: sub_curve_view here and
   * main_curve_view below.
   */
  @NonNull
  public final CurveLineView subCurveView;

  @NonNull
  public final CurveLineView mainCurveView;

  @NonNull
  public final CurveAvgLineView avgLineView;

  @NonNull
  public final CurveRangeView curveRangeView;

  @NonNull
  public final CurvePointView curvePointView;

  @NonNull
  public final CurveClickView curveClickView;

  /**
   * Typed ConstraintLayout, so the view at ll_curve_x_line must be one, or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llCurveXLine;

  @NonNull
  public final ImageView ivCurveLight;

  @NonNull
  public final TextView tvCurveLight;

  @NonNull
  public final ImageView ivCurveGray;

  @NonNull
  public final TextView tvCurveGray;

  /**
   * Declared as a plain View, so any view class is accepted at v_curve_loading_shadow.
   */
  @NonNull
  public final View vCurveLoadingShadow;

  /**
   * From the libpag library. A view of another class at pag_view fails the typed assignment in
   * bind.
   */
  @NonNull
  public final PAGView pagView;

  /**
   * Private, with fifteen arguments matched by position. Swapping two of the same type, such as
   * the CurveLineViews, would still compile but bind the wrong views.
   */
  private LayoutCurveViewBinding(@NonNull ConstraintLayout rootView, @NonNull DashLineView bgDashLine, @NonNull CurveLineView subCurveView, @NonNull CurveLineView mainCurveView, @NonNull CurveAvgLineView avgLineView, @NonNull CurveRangeView curveRangeView, @NonNull CurvePointView curvePointView, @NonNull CurveClickView curveClickView, @NonNull ConstraintLayout llCurveXLine, @NonNull ImageView ivCurveLight, @NonNull TextView tvCurveLight, @NonNull ImageView ivCurveGray, @NonNull TextView tvCurveGray, @NonNull View vCurveLoadingShadow, @NonNull PAGView pagView) {
    this.rootView = rootView;
    this.bgDashLine = bgDashLine;
    this.subCurveView = subCurveView;
    this.mainCurveView = mainCurveView;
    this.avgLineView = avgLineView;
    this.curveRangeView = curveRangeView;
    this.curvePointView = curvePointView;
    this.curveClickView = curveClickView;
    this.llCurveXLine = llCurveXLine;
    this.ivCurveLight = ivCurveLight;
    this.tvCurveLight = tvCurveLight;
    this.ivCurveGray = ivCurveGray;
    this.tvCurveGray = tvCurveGray;
    this.vCurveLoadingShadow = vCurveLoadingShadow;
    this.pagView = pagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCurveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent shapes the root's layout params even when the root is not attached. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_curve_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static LayoutCurveViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the ID just tried. For example, if
    // avg_line_view is missing after three successes, id is R.id.avg_line_view and the ten later
    // lookups are skipped.
    missingId: {
      id = R.id.bg_dash_line;
      // findChildViewById is generic, so assigning its result to a typed local casts it. A view of
      // the wrong class at an ID throws ClassCastException here rather than reaching the
      // constructor.
      DashLineView bgDashLine = ViewBindings.findChildViewById(rootView, id);
      if (bgDashLine == null) {
        break missingId;
      }

      id = R.id.sub_curve_view;
      CurveLineView subCurveView = ViewBindings.findChildViewById(rootView, id);
      if (subCurveView == null) {
        break missingId;
      }

      id = R.id.main_curve_view;
      CurveLineView mainCurveView = ViewBindings.findChildViewById(rootView, id);
      if (mainCurveView == null) {
        break missingId;
      }

      id = R.id.avg_line_view;
      CurveAvgLineView avgLineView = ViewBindings.findChildViewById(rootView, id);
      if (avgLineView == null) {
        break missingId;
      }

      id = R.id.curve_range_view;
      CurveRangeView curveRangeView = ViewBindings.findChildViewById(rootView, id);
      if (curveRangeView == null) {
        break missingId;
      }

      id = R.id.curve_point_view;
      CurvePointView curvePointView = ViewBindings.findChildViewById(rootView, id);
      if (curvePointView == null) {
        break missingId;
      }

      id = R.id.curve_click_view;
      CurveClickView curveClickView = ViewBindings.findChildViewById(rootView, id);
      if (curveClickView == null) {
        break missingId;
      }

      id = R.id.ll_curve_x_line;
      ConstraintLayout llCurveXLine = ViewBindings.findChildViewById(rootView, id);
      if (llCurveXLine == null) {
        break missingId;
      }

      id = R.id.iv_curve_light;
      ImageView ivCurveLight = ViewBindings.findChildViewById(rootView, id);
      if (ivCurveLight == null) {
        break missingId;
      }

      id = R.id.tv_curve_light;
      TextView tvCurveLight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurveLight == null) {
        break missingId;
      }

      id = R.id.iv_curve_gray;
      ImageView ivCurveGray = ViewBindings.findChildViewById(rootView, id);
      if (ivCurveGray == null) {
        break missingId;
      }

      id = R.id.tv_curve_gray;
      TextView tvCurveGray = ViewBindings.findChildViewById(rootView, id);
      if (tvCurveGray == null) {
        break missingId;
      }

      id = R.id.v_curve_loading_shadow;
      View vCurveLoadingShadow = ViewBindings.findChildViewById(rootView, id);
      if (vCurveLoadingShadow == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The ConstraintLayout cast fails for any
      // other root type.
      return new LayoutCurveViewBinding((ConstraintLayout) rootView, bgDashLine, subCurveView, mainCurveView, avgLineView, curveRangeView, curvePointView, curveClickView, llCurveXLine, ivCurveLight, tvCurveLight, ivCurveGray, tvCurveGray, vCurveLoadingShadow, pagView);
    }
    // The name is read from rootView's resources, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
