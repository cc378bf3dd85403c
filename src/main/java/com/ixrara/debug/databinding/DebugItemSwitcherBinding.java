/*
 * Holds the views of a debug switcher row, found by id under a LinearLayout root. bind() checks
 * every child before building the binding, so a returned binding never holds a missing view. The
 * constructor, in contrast, takes views already found and checks nothing.
 */
package com.ixrara.debug.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrara.debug.R;

public final class DebugItemSwitcherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final SwitchCompat switcher;

  @NonNull
  public final TextView title;

  public DebugItemSwitcherBinding(@NonNull LinearLayout rootView, @NonNull TextView openBtn, @NonNull TextView subTitle, @NonNull SwitchCompat switcher, @NonNull TextView title) {
    this.rootView = rootView;
    this.openBtn = openBtn;
    this.subTitle = subTitle;
    this.switcher = switcher;
    this.title = title;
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
  public static DebugItemSwitcherBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the error below, with id still naming the
    // view that was not found; a full pass returns from inside the block instead.
    missingId: {
      id = R.id.open_btn;
      TextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.switcher;
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects the view passed in to be a LinearLayout; any other type throws
      // ClassCastException here, after all four children were found.
      return new DebugItemSwitcherBinding((LinearLayout) rootView, openBtn, subTitle, switcher, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child ends bind with this exception, for instance "Missing required view with ID:
    // " followed by the resource name of sub_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
