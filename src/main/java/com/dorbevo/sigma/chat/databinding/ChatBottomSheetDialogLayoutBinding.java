/*
 * Holds the views of the bottom sheet dialog layout: a root FrameLayout, an inner content
 * container and a close icon, with getRoot returning that root.
 */
package com.dorbevo.sigma.chat.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ChatBottomSheetDialogLayoutBinding implements ViewBinding {
  public final FrameLayout root;

  public final FrameLayout container;

  public final ImageView ivClose;

  public ChatBottomSheetDialogLayoutBinding(FrameLayout rootView,
      FrameLayout container, ImageView ivClose) {
    this.root = rootView;
    this.container = container;
    this.ivClose = ivClose;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

}
