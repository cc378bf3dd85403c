/*
 * Binds a shoe list item: a picture, a name and a second line of text under a root of any View
 * type. bind() also requires a checkbox-style view by id. It returns the three kept children with
 * the root, or throws naming the first missing id.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is typed as plain View, so the binding puts no requirement on the item's root container
 * type.
 */
public final class RecycleItemShoesBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleDraweeView picture;

  @NonNull
  public final FontWeightTextView nameText;

  @NonNull
  public final FontWeightTextView secondText;

  public RecycleItemShoesBinding(@NonNull View rootView, @NonNull SimpleDraweeView picture,
      @NonNull FontWeightTextView nameText, @NonNull FontWeightTextView secondText) {
    this.rootView = rootView;
    this.picture = picture;
    this.nameText = nameText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemShoesBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      // cb_box_right is checked first and is required, but it is not stored; callers that need it
      // must look it up themselves.
      id = R.id.cb_box_right;
      RView cbBoxRight = ViewBindings.findChildViewById(rootView, id);
      if (cbBoxRight == null) {
        break missingId;
      }

      id = R.id.iv_shoes_pic;
      SimpleDraweeView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_name;
      FontWeightTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_second;
      FontWeightTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is passed through without a cast, unlike the sibling bindings, so any root type
      // that contains the four ids will bind.
      return new RecycleItemShoesBinding(rootView, picture, nameText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
