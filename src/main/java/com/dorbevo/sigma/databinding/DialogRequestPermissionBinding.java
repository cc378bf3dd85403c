/*
 * Holds typed references to the views of the dialog_request_permission layout: a PAGView, two
 * RConstraintLayout containers and four FontWeightTextView labels, under an RConstraintLayout
 * root. inflate attaches the view to the parent only on request and then calls bind. bind can also
 * be called on its own with a view that was inflated elsewhere. Every field is non-null once
 * construction through bind succeeds.
 */
package com.dorbevo.sigma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.R;
import com.ruffian.library.widget.RConstraintLayout;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

public final class DialogRequestPermissionBinding implements ViewBinding {
  @NonNull
  public final RConstraintLayout rootView;

  @NonNull
  public final PAGView pagDemoSlot;

  @NonNull
  public final RConstraintLayout rlCancel;

  @NonNull
  public final RConstraintLayout rlConfirm;

  @NonNull
  public final FontWeightTextView tvCancel;

  @NonNull
  public final FontWeightTextView tvConfirm;

  @NonNull
  public final FontWeightTextView tvMessage;

  @NonNull
  public final FontWeightTextView tvTitle;

  /**
   * Four of the arguments are FontWeightTextView, so swapping two of them still compiles; bind
   * must pass them in this order.
   */
  public DialogRequestPermissionBinding(@NonNull RConstraintLayout rootView, @NonNull PAGView pagDemoSlot,
      @NonNull RConstraintLayout rlCancel, @NonNull RConstraintLayout rlConfirm, @NonNull FontWeightTextView tvCancel,
      @NonNull FontWeightTextView tvConfirm, @NonNull FontWeightTextView tvMessage, @NonNull FontWeightTextView tvTitle) {
    this.rootView = rootView;
    this.pagDemoSlot = pagDemoSlot;
    this.rlCancel = rlCancel;
    this.rlConfirm = rlConfirm;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned View is the dialog root; attaching is done
    // below by hand.
    View root = inflater.inflate(R.layout.dialog_request_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the seven children one at a time in the order listed. The first one that is missing
   * stops the search, and its resource name goes into the NullPointerException message. For
   * example, with rl_confirm missing, the message ends in the rl_confirm entry name and the later
   * views are not looked up.
   */
  @NonNull
  public static DialogRequestPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pag_demo_slot;
      PAGView pagDemoSlot = ViewBindings.findChildViewById(rootView, id);
      if (pagDemoSlot == null) {
        break missingId;
      }
      id = R.id.rl_cancel;
      RConstraintLayout rlCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlCancel == null) {
        break missingId;
      }
      id = R.id.rl_confirm;
      RConstraintLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirm == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      FontWeightTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tv_confirm;
      FontWeightTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }
      id = R.id.tv_message;
      FontWeightTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.tv_title;
      FontWeightTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // The root is cast to RConstraintLayout only after all children are found, so a root of
      // another type fails with ClassCastException at this point.
      return new DialogRequestPermissionBinding((RConstraintLayout) rootView, pagDemoSlot, rlCancel, rlConfirm,
          tvCancel, tvConfirm, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
