/*
 * Holds typed references to the views of popup_menu_item_layout: a LinearLayout row with a
 * divider, a left icon, a title, a right container, a right icon and a Lottie animation view.
 * inflate builds the row from the layout resource and hands it to bind, which looks each view up
 * by id and throws on the first one it cannot find. Callers then reach the views through the
 * public fields and the row through getRoot.
 */
package com.ixrara.slytherin.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ixrara.slytherin.core.R;

public final class PopupMenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout containerRight;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final LottieAnimationView lottieView;

  private PopupMenuItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView iconLeft, @NonNull TextView title, @NonNull FrameLayout containerRight,
      @NonNull ImageView iconRight, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconLeft = iconLeft;
    this.title = title;
    this.containerRight = containerRight;
    this.iconRight = iconRight;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML's layout params for the root are not applied until the row is added to
   * a parent.
   */
  @NonNull
  public static PopupMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when attachToParent is true, and is then
    // added by hand, so root is always the inflated LinearLayout that bind can cast. Passing
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.popup_menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one error path, and id keeps the last id
    // tried, which names the missing view.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.container_right;
      FrameLayout containerRight = ViewBindings.findChildViewById(rootView, id);
      if (containerRight == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new PopupMenuItemLayoutBinding((LinearLayout) rootView, divider, iconLeft, title,
          containerRight, iconRight, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
