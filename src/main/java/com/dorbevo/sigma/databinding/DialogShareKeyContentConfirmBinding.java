/*
 * Holds typed references to the dialog_share_key_content_confirm layout: an image and three text
 * views under a ConstraintLayout root. inflate inflates the layout detached, attaches it to the
 * parent only when asked, and passes the root to bind. bind finds the four children by ID and
 * builds the binding, or throws NullPointerException naming the first missing ID.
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

public final class DialogShareKeyContentConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareKeyImage;

  @NonNull
  public final TextView shareKeyPrimary;

  @NonNull
  public final TextView shareKeySecondary;

  @NonNull
  public final TextView shareKeyTitle;

  /**
   * Three of the four children are TextView, so primary, secondary and title would still compile
   * if passed in the wrong order; bind keeps them in parameter order.
   */
  public DialogShareKeyContentConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView shareKeyImage, @NonNull TextView shareKeyPrimary, @NonNull TextView shareKeySecondary, @NonNull TextView shareKeyTitle) {
    this.rootView = rootView;
    this.shareKeyImage = shareKeyImage;
    this.shareKeyPrimary = shareKeyPrimary;
    this.shareKeySecondary = shareKeySecondary;
    this.shareKeyTitle = shareKeyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareKeyContentConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated detached and the caller adds it
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareKeyContentConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_key_content_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static DialogShareKeyContentConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block; id then still holds that view's ID for the
    // message below.
    missingId: {
      id = R.id.share_key_image;
      ImageView shareKeyImage = ViewBindings.findChildViewById(rootView, id);
      if (shareKeyImage == null) {
        break missingId;
      }

      id = R.id.share_key_primary;
      TextView shareKeyPrimary = ViewBindings.findChildViewById(rootView, id);
      if (shareKeyPrimary == null) {
        break missingId;
      }

      id = R.id.share_key_secondary;
      TextView shareKeySecondary = ViewBindings.findChildViewById(rootView, id);
      if (shareKeySecondary == null) {
        break missingId;
      }

      id = R.id.share_key_title;
      TextView shareKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareKeyTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a root of another type throws
      // ClassCastException only after all four children were found.
      return new DialogShareKeyContentConfirmBinding((ConstraintLayout) rootView, shareKeyImage, shareKeyPrimary, shareKeySecondary, shareKeyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
