/*
 * Holds typed references to the views of the activity_main layout. Either inflate overload
 * inflates the layout, attaches it to the parent only when asked, and hands the root to bind. bind
 * finds each required child by ID and builds the binding, or throws NullPointerException naming
 * the first ID it could not find. The root must be a ConstraintLayout, and every field is non-null
 * once bind returns.
 */
package com.dorbevo.sigma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.home.BottomTabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomTabLayout bottomTabWidget;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout lordeVioTipBubble;

  @NonNull
  public final LinearLayout lordeVioTipContent;

  @NonNull
  public final FrameLayout lordeVioTipLayer;

  @NonNull
  public final TextView lordeVioTipText;

  /**
   * Stores the views exactly as passed, with no checks. bind passes them in this parameter order,
   * and swapping the two LinearLayout or the two FrameLayout arguments would still compile, so
   * keep the order in step.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomTabLayout bottomTabWidget,
      @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout lordeVioTipBubble, @NonNull LinearLayout lordeVioTipContent,
      @NonNull FrameLayout lordeVioTipLayer, @NonNull TextView lordeVioTipText) {
    this.rootView = rootView;
    this.bottomTabWidget = bottomTabWidget;
    this.fragmentContainer = fragmentContainer;
    this.lordeVioTipBubble = lordeVioTipBubble;
    this.lordeVioTipContent = lordeVioTipContent;
    this.lordeVioTipLayer = lordeVioTipLayer;
    this.lordeVioTipText = lordeVioTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that the call returns the layout root rather than the
    // parent. The parent, if any, is still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.bottom_tab_widget;
      BottomTabLayout bottomTabWidget = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabWidget == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The four lordeVioTip fields are filled from the route_book_tip IDs, so a missing one is
      // reported under its route_book_tip name.
      id = R.id.route_book_tip_bubble;
      LinearLayout lordeVioTipBubble = ViewBindings.findChildViewById(rootView, id);
      if (lordeVioTipBubble == null) {
        break missingId;
      }

      id = R.id.route_book_tip_content;
      LinearLayout lordeVioTipContent = ViewBindings.findChildViewById(rootView, id);
      if (lordeVioTipContent == null) {
        break missingId;
      }

      id = R.id.route_book_tip_layer;
      FrameLayout lordeVioTipLayer = ViewBindings.findChildViewById(rootView, id);
      if (lordeVioTipLayer == null) {
        break missingId;
      }

      id = R.id.route_book_tip_text;
      TextView lordeVioTipText = ViewBindings.findChildViewById(rootView, id);
      if (lordeVioTipText == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomTabWidget, fragmentContainer, lordeVioTipBubble,
          lordeVioTipContent, lordeVioTipLayer, lordeVioTipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
