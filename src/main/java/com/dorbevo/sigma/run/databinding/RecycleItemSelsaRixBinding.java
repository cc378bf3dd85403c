/*
 * Binds a timeline list item that shows a route map image, an award image, several texts and the
 * line segments above and below a node. bind() checks ten ids below a ConstraintLayout root and
 * keeps nine of the views found. It throws with the name of the first id that is missing.
 * getRoot() returns the root passed to the constructor.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

/**
 * All fields are final and assigned once in the constructor, so the binding holds the same views
 * for its whole life.
 */
public final class RecycleItemSelsaRixBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView routeMap;

  @NonNull
  public final SimpleDraweeView marathonAward;

  @NonNull
  public final FontWeightTextView addressText;

  @NonNull
  public final FontWeightTextView dayText;

  @NonNull
  public final FontWeightTextView sportsDataText;

  @NonNull
  public final FontWeightTextView timeText;

  @NonNull
  public final FontWeightTextView titleText;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  /**
   * The parameter order is root, the two SimpleDraweeViews, the five texts, then the bottom and
   * top lines. bind() supplies them in exactly that order.
   */
  public RecycleItemSelsaRixBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView routeMap, @NonNull SimpleDraweeView marathonAward,
      @NonNull FontWeightTextView addressText, @NonNull FontWeightTextView dayText,
      @NonNull FontWeightTextView sportsDataText, @NonNull FontWeightTextView timeText,
      @NonNull FontWeightTextView titleText, @NonNull View lineBottom, @NonNull View lineTop) {
    this.rootView = rootView;
    this.routeMap = routeMap;
    this.marathonAward = marathonAward;
    this.addressText = addressText;
    this.dayText = dayText;
    this.sportsDataText = sportsDataText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The order of the lookups decides which id the error names: the route map is checked first and
   * the timeline node last. A layout missing both tv_day and view_line_top therefore reports
   * tv_day.
   */
  @NonNull
  public static RecycleItemSelsaRixBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.iv_route_map;
      SimpleDraweeView routeMap = ViewBindings.findChildViewById(rootView, id);
      if (routeMap == null) {
        break missingId;
      }

      id = R.id.rv_marathon_game_award;
      SimpleDraweeView marathonAward = ViewBindings.findChildViewById(rootView, id);
      if (marathonAward == null) {
        break missingId;
      }

      id = R.id.tv_address;
      FontWeightTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_day;
      FontWeightTextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tv_sports_data;
      FontWeightTextView sportsDataText = ViewBindings.findChildViewById(rootView, id);
      if (sportsDataText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FontWeightTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontWeightTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.view_line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      // The timeline node must be present for bind() to succeed, but it is not passed to the
      // constructor and has no field.
      id = R.id.view_time_line_node;
      RView viewTimeLineNode = ViewBindings.findChildViewById(rootView, id);
      if (viewTimeLineNode == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all ten lookups pass, so a missing child is
      // reported before a wrong root type.
      return new RecycleItemSelsaRixBinding((ConstraintLayout) rootView, routeMap, marathonAward,
          addressText, dayText, sportsDataText, timeText, titleText, lineBottom, lineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
