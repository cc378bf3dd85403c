/*
 * Inflates or binds a bar laid out as a LinearLayout holding three FontWeightTextView buttons.
 * Both inflate overloads end in bind, which looks up the nav, share and start buttons in that
 * order. bind throws a NullPointerException naming the first missing id; otherwise the binding
 * keeps the root and all three buttons.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * The route detail bottom bar: start, navigate and share buttons.
 */
public final class LayoutRouteDetailBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontWeightTextView routeDetailBtnNav;

  @NonNull
  public final FontWeightTextView routeDetailBtnShare;

  @NonNull
  public final FontWeightTextView routeDetailBtnStart;

  public LayoutRouteDetailBottomBarBinding(@NonNull LinearLayout root,
      @NonNull FontWeightTextView routeDetailBtnNav, @NonNull FontWeightTextView routeDetailBtnShare,
      @NonNull FontWeightTextView routeDetailBtnStart) {
    this.root = root;
    this.routeDetailBtnNav = routeDetailBtnNav;
    this.routeDetailBtnShare = routeDetailBtnShare;
    this.routeDetailBtnStart = routeDetailBtnStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Shorthand for inflating with no parent. The returned root has no parent, and the XML root's
   * layout attributes are not turned into LayoutParams.
   */
  @NonNull
  public static LayoutRouteDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRouteDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent. When attachToParent is true, parent must be non-null because addView is then called
    // on it directly.
    View root = inflater.inflate(R.layout.layout_route_detail_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout, as the cast on return throws ClassCastException
   * otherwise. For example, a missing route_detail_btn_share leaves id at that resource and skips
   * the start-button lookup.
   */
  @NonNull
  public static LayoutRouteDetailBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.route_detail_btn_nav;
      FontWeightTextView routeDetailBtnNav = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailBtnNav == null) {
        break missingId;
      }

      id = R.id.route_detail_btn_share;
      FontWeightTextView routeDetailBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailBtnShare == null) {
        break missingId;
      }

      id = R.id.route_detail_btn_start;
      FontWeightTextView routeDetailBtnStart = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailBtnStart == null) {
        break missingId;
      }

      return new LayoutRouteDetailBottomBarBinding((LinearLayout) rootView, routeDetailBtnNav,
          routeDetailBtnShare, routeDetailBtnStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
