/*
 * Binds a route tag group: a title text above a flow layout of tags. The binding is built by
 * bind() from a root view and keeps both children as final fields. It throws with the resource
 * name of the first id that is not found.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import com.dorbevo.sigma.route.view.FlowLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * bind() looks up tagFlow and tagText below rootView, and getRoot() returns rootView as given,
 * whatever its view type.
 */
public final class ViewRouteTagGroupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FlowLayout tagFlow;

  @NonNull
  public final FontWeightTextView tagText;

  public ViewRouteTagGroupBinding(@NonNull View rootView, @NonNull FlowLayout tagFlow,
      @NonNull FontWeightTextView tagText) {
    this.rootView = rootView;
    this.tagFlow = tagFlow;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * tag_group_flow is checked before tag_group_title, so if both are absent the error names the
   * flow.
   */
  @NonNull
  public static ViewRouteTagGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tag_group_flow;
      FlowLayout tagFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagFlow == null) {
        break missingId;
      }

      id = R.id.tag_group_title;
      FontWeightTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The root is not cast, so the binding accepts any View type as its root.
      return new ViewRouteTagGroupBinding(rootView, tagFlow, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
