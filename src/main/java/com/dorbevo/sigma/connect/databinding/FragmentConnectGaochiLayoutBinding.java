/*
 * Gives typed access to the views of this connect page layout: root, tool bar, back, title,
 * feedback, list, bottom action and disconnect text. bind searches for the seven children in order
 * and constructs the holder only once every one is found; the first absent id ends the search with
 * an exception. It takes the same ids and types as the common layout's binding, plus tv_feedback,
 * which is looked up between tv_bottom_disconnect and tv_title.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.dorbevo.sigma.connect.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds fragment_connect_gaochi_layout: the tool bar with back, title and feedback, the list,
 * and the bottom action button with the disconnect text under it.
 */
public final class FragmentConnectGaochiLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout clToolBar;

  public final MaterialButton btnBottomAction;

  public final ImageView ivBack;

  public final EpoxyRecyclerView rcvView;

  public final TextView tvBottomDisconnect;

  public final TextView tvFeedback;

  public final TextView tvTitle;

  /**
   * Arguments go straight into the final fields in the order given, with the root passed apart
   * from the children.
   */
  public FragmentConnectGaochiLayoutBinding(ConstraintLayout rootView, ConstraintLayout clToolBar,
      MaterialButton btnBottomAction, ImageView ivBack, EpoxyRecyclerView rcvView,
      TextView tvBottomDisconnect, TextView tvFeedback, TextView tvTitle) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.btnBottomAction = btnBottomAction;
    this.ivBack = ivBack;
    this.rcvView = rcvView;
    this.tvBottomDisconnect = tvBottomDisconnect;
    this.tvFeedback = tvFeedback;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All seven ids are required; the exception names the first one missing.
   */
  public static FragmentConnectGaochiLayoutBinding bind(View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, so reaching the lines after it always
    // means some lookup returned null, and id then holds that lookup's id.
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.btn_bottom_action;
      MaterialButton btnBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomAction == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rcv_view;
      EpoxyRecyclerView rcvView = ViewBindings.findChildViewById(rootView, id);
      if (rcvView == null) {
        break missingId;
      }

      id = R.id.tv_bottom_disconnect;
      TextView tvBottomDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDisconnect == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // A missing tv_title is only reported after the six earlier lookups succeed, since the block
      // stops at the first null.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentConnectGaochiLayoutBinding((ConstraintLayout) rootView, clToolBar,
          btnBottomAction, ivBack, rcvView, tvBottomDisconnect, tvFeedback, tvTitle);
    }
    // getResourceName turns the int id into its package, type and entry name, so the message shows
    // the id as written in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
