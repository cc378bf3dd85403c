/*
 * Gives typed fields for the duplicate-data selector layout's root and its four child views.
 * inflate creates the layout and hands it to bind, which finds each child by id and builds the
 * holder; the constructor only stores what it is given. bind fails on the first absent id, so a
 * holder exists only when every view was found.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;

/**
 * Binds dialog_duplicate_data_selector: close icon, option list, confirm button and its loading
 * icon.
 */
public final class DialogDuplicateDataSelectorBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView btnConfirm;

  public final ImageView ivClose;

  public final ImageView ivLoading;

  public final RecyclerView rcvOptions;

  public DialogDuplicateDataSelectorBinding(ConstraintLayout rootView, TextView btnConfirm,
      ImageView ivClose, ImageView ivLoading, RecyclerView rcvOptions) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.ivLoading = ivLoading;
    this.rcvOptions = rcvOptions;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attach set to false and then added by hand, so bind receives the
   * inflated root; inflating with attach set to true would return the parent instead. When
   * attachToParent is true, parent must not be null.
   */
  public static DialogDuplicateDataSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_duplicate_data_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All four ids are required; the exception names the first one missing.
   */
  public static DialogDuplicateDataSelectorBinding bind(View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.rcv_options;
      RecyclerView rcvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rcvOptions == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast, so a layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new DialogDuplicateDataSelectorBinding((ConstraintLayout) rootView, btnConfirm, ivClose,
          ivLoading, rcvOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
