/*
 * Holds typed references to the five child views of the dialog_route_filter layout and to its
 * ConstraintLayout root. inflate builds the view tree and hands it to bind. bind looks up each
 * child by id in a fixed order. It either returns a binding with every field set or throws, naming
 * the first id it could not find. The fields are final, so a binding always points at the views it
 * was built with.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binding for the route book's filter dialog (dialog_route_filter): its title, option list and the
 * close, reset and confirm buttons.
 */
public final class DialogRouteFilterBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView filterDialogClose;

  @NonNull
  public final FontWeightTextView filterDialogConfirm;

  @NonNull
  public final RecyclerView filterDialogList;

  @NonNull
  public final FontWeightTextView filterDialogReset;

  @NonNull
  public final FontWeightTextView filterDialogTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogRouteFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView filterDialogClose, @NonNull FontWeightTextView filterDialogConfirm,
      @NonNull RecyclerView filterDialogList, @NonNull FontWeightTextView filterDialogReset,
      @NonNull FontWeightTextView filterDialogTitle) {
    this.rootView = rootView;
    this.filterDialogClose = filterDialogClose;
    this.filterDialogConfirm = filterDialogConfirm;
    this.filterDialogList = filterDialogList;
    this.filterDialogReset = filterDialogReset;
    this.filterDialogTitle = filterDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater can derive layout params from parent without
    // attaching the view. With true, the inflater would return the parent instead of the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.dialog_route_filter, parent, false);
    // When attachToParent is true, parent must be non-null. The root is appended as parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it holds the id that failed. For example,
    // if close is found but confirm is not, the block exits with id equal to
    // R.id.filter_dialog_confirm.
    missingId: {
      id = R.id.filter_dialog_close;
      AppCompatImageView filterDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogClose == null) {
        break missingId;
      }

      id = R.id.filter_dialog_confirm;
      FontWeightTextView filterDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogConfirm == null) {
        break missingId;
      }

      id = R.id.filter_dialog_list;
      RecyclerView filterDialogList = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogList == null) {
        break missingId;
      }

      id = R.id.filter_dialog_reset;
      FontWeightTextView filterDialogReset = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogReset == null) {
        break missingId;
      }

      id = R.id.filter_dialog_title;
      FontWeightTextView filterDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DialogRouteFilterBinding((ConstraintLayout) rootView, filterDialogClose,
          filterDialogConfirm, filterDialogList, filterDialogReset, filterDialogTitle);
    }
    // getResourceName gives the package:type/entry form, so in the example above the message ends
    // in ":id/filter_dialog_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
