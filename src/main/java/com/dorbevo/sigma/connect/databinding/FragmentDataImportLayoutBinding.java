/*
 * Gives typed access to the data import page: the root, the tool bar with back, title and help,
 * the refresh layout and the import list. bind looks up six children in order and builds the
 * holder only when each is found, throwing on the first missing id. Unlike the connect page
 * bindings, the title here is a TextViewPlus and the help text a FontWeightTextView, so the layout
 * must declare those types under these ids.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.connect.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds fragment_data_import_layout: the tool bar with back, title and help, and the refreshable
 * import list.
 */
public final class FragmentDataImportLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout clToolBar;

  public final ImageView ivBack;

  public final EpoxyRecyclerView rcvImport;

  public final SmartRefreshLayout srlDiaryInConnect;

  public final FontWeightTextView tvHelp;

  public final TextViewPlus tvTitle;

  public FragmentDataImportLayoutBinding(ConstraintLayout rootView, ConstraintLayout clToolBar,
      ImageView ivBack, EpoxyRecyclerView rcvImport, SmartRefreshLayout srlDiaryInConnect,
      FontWeightTextView tvHelp, TextViewPlus tvTitle) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.ivBack = ivBack;
    this.rcvImport = rcvImport;
    this.srlDiaryInConnect = srlDiaryInConnect;
    this.tvHelp = tvHelp;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All six ids are required; the exception names the first one missing.
   */
  public static FragmentDataImportLayoutBinding bind(View rootView) {
    int id;
    // A null from any lookup breaks to the throw below with id still set to that lookup's id. For
    // example, a missing srl_diary_in_connect, after cl_tool_bar, iv_back and rcv_import are
    // found, is the one reported.
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rcv_import;
      EpoxyRecyclerView rcvImport = ViewBindings.findChildViewById(rootView, id);
      if (rcvImport == null) {
        break missingId;
      }

      id = R.id.srl_diary_in_connect;
      SmartRefreshLayout srlDiaryInConnect = ViewBindings.findChildViewById(rootView, id);
      if (srlDiaryInConnect == null) {
        break missingId;
      }

      id = R.id.tv_help;
      FontWeightTextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The lookup's type comes from this assignment, so a plain TextView under tv_title fails
      // with ClassCastException rather than with the missing-view message.
      TextViewPlus tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than found, so it must be a ConstraintLayout or this line throws
      // ClassCastException.
      return new FragmentDataImportLayoutBinding((ConstraintLayout) rootView, clToolBar, ivBack,
          rcvImport, srlDiaryInConnect, tvHelp, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
