/*
 * Groups the root ConstraintLayout of the talk-with-developer screen with its toolbar, desc text,
 * back image, PAG animation, talk button and tvUid text. It only holds what its constructor
 * receives.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

public final class ActivityTalkWithDevBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final FontWeightTextView talkBtn;

  @NonNull
  public final TextView tvUid;

  /**
   * Every argument is stored as given. desc and tvUid are both TextViews, so swapping them
   * compiles and binds each field to the other view.
   */
  public ActivityTalkWithDevBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar, @NonNull TextView desc, @NonNull ImageView ivBack, @NonNull PAGView pagViewTop, @NonNull FontWeightTextView talkBtn, @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.desc = desc;
    this.ivBack = ivBack;
    this.pagViewTop = pagViewTop;
    this.talkBtn = talkBtn;
    this.tvUid = tvUid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
