/*
 * Binds the dialog_share_key_yugansport_activity layout to typed fields. inflate builds the view
 * tree and hands it to bind, which finds six required children, stops at the first one absent, and
 * passes them with the root to the constructor. getRoot returns that root to ViewBinding users.
 */
package com.dorbevo.sigma.databinding;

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
import com.dorbevo.sigma.R;

public final class DialogShareKeyYugansportActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout yugansportCard;

  @NonNull
  public final ImageView yugansportClose;

  @NonNull
  public final TextView yugansportDescription;

  @NonNull
  public final ImageView yugansportImage;

  @NonNull
  public final TextView yugansportPrimary;

  @NonNull
  public final TextView yugansportTitle;

  /**
   * Stores the seven views as given, with no checks of its own; bind is the path that has
   * confirmed each one was found.
   */
  public DialogShareKeyYugansportActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout yugansportCard, @NonNull ImageView yugansportClose, @NonNull TextView yugansportDescription, @NonNull ImageView yugansportImage, @NonNull TextView yugansportPrimary, @NonNull TextView yugansportTitle) {
    this.rootView = rootView;
    this.yugansportCard = yugansportCard;
    this.yugansportClose = yugansportClose;
    this.yugansportDescription = yugansportDescription;
    this.yugansportImage = yugansportImage;
    this.yugansportPrimary = yugansportPrimary;
    this.yugansportTitle = yugansportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareKeyYugansportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareKeyYugansportActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by hand below. So asking
    // to attach with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_share_key_yugansport_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static DialogShareKeyYugansportActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break jumps past the return to the error lines
    // with id naming the missing child. The result is cast to the declared type on assignment, so
    // a child with the right id but another class throws ClassCastException instead.
    missingId: {
      id = R.id.yugansport_card;
      ConstraintLayout yugansportCard = ViewBindings.findChildViewById(rootView, id);
      if (yugansportCard == null) {
        break missingId;
      }

      id = R.id.yugansport_close;
      ImageView yugansportClose = ViewBindings.findChildViewById(rootView, id);
      if (yugansportClose == null) {
        break missingId;
      }

      id = R.id.yugansport_description;
      TextView yugansportDescription = ViewBindings.findChildViewById(rootView, id);
      if (yugansportDescription == null) {
        break missingId;
      }

      id = R.id.yugansport_image;
      ImageView yugansportImage = ViewBindings.findChildViewById(rootView, id);
      if (yugansportImage == null) {
        break missingId;
      }

      id = R.id.yugansport_primary;
      TextView yugansportPrimary = ViewBindings.findChildViewById(rootView, id);
      if (yugansportPrimary == null) {
        break missingId;
      }

      id = R.id.yugansport_title;
      TextView yugansportTitle = ViewBindings.findChildViewById(rootView, id);
      if (yugansportTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout.
      return new DialogShareKeyYugansportActivityBinding((ConstraintLayout) rootView, yugansportCard, yugansportClose, yugansportDescription, yugansportImage, yugansportPrimary, yugansportTitle);
    }
    // Example: with yugansport_image absent, the card, close and description found before it are
    // dropped, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
