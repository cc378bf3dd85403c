/*
 * Holds typed references to the views of the run note image preview layout. inflate inflates the
 * layout and hands its root to bind. bind looks up thirteen children by id in a fixed order and,
 * at the first one missing, throws a NullPointerException naming it. The root is cast to
 * TouchCloseLayout and stored as both rootView and touchCloseLayout, so the two fields refer to
 * the same view.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbevo.sigma.run.R;
import com.flyjingfish.openimagelib.widget.TouchCloseLayout;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.ruffian.library.widget.RLinearLayout;
import me.simple.fwtv.FontWeightTextView;

/**
 * Binds activity_run_note_image_preview: the run note's image preview, whose root is also its touch-to-close layout;
 * the menu holds the set-as-first-picture and delete buttons.
 */
public final class ActivityRunNoteImagePreviewBinding implements ViewBinding {
  @NonNull
  public final TouchCloseLayout rootView;

  /**
   * Holds the view with id cl_delete.
   */
  @NonNull
  public final RLinearLayout deleteButton;

  /**
   * Holds the view with id cl_first_pic.
   */
  @NonNull
  public final RLinearLayout optionButton;

  /**
   * Holds the view with id cl_tool_bar.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Holds the view with id fl_container.
   */
  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Holds the view with id iv_close.
   */
  @NonNull
  public final ImageView closeImage;

  /**
   * The same object as rootView; the layout has no separate child for it.
   */
  @NonNull
  public final TouchCloseLayout touchCloseLayout;

  /**
   * Holds the view with id tv_indicator.
   */
  @NonNull
  public final TextViewPlus indexText;

  /**
   * Holds the view with id v_bg.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityRunNoteImagePreviewBinding(@NonNull TouchCloseLayout rootView,
      @NonNull RLinearLayout deleteButton, @NonNull RLinearLayout optionButton,
      @NonNull ConstraintLayout titleBar, @NonNull FrameLayout contentContainer,
      @NonNull ImageView closeImage, @NonNull TouchCloseLayout touchCloseLayout,
      @NonNull TextViewPlus indexText, @NonNull View backgroundView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.optionButton = optionButton;
    this.titleBar = titleBar;
    this.contentContainer = contentContainer;
    this.closeImage = closeImage;
    this.touchCloseLayout = touchCloseLayout;
    this.indexText = indexText;
    this.backgroundView = backgroundView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TouchCloseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunNoteImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunNoteImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent, and bind
    // needs that root; the root is added to the parent afterwards when asked.
    View root = inflater.inflate(R.layout.activity_run_note_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every looked-up id must be in the layout, also the menu, icons and labels that the binding does not keep.
   */
  @NonNull
  public static ActivityRunNoteImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, and the
    // code after the block reports it.
    missingId: {
      // The lookups run in alphabetical order of id, so when several views are missing the message
      // names the first by that order; cl_delete, for example, is reported before view_pager.
      id = R.id.cl_delete;
      RLinearLayout clDelete = ViewBindings.findChildViewById(rootView, id);
      if (clDelete == null) {
        break missingId;
      }
      id = R.id.cl_first_pic;
      RLinearLayout clFirstPic = ViewBindings.findChildViewById(rootView, id);
      if (clFirstPic == null) {
        break missingId;
      }
      id = R.id.cl_menu;
      ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      id = R.id.iv_first;
      ImageView ivFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFirst == null) {
        break missingId;
      }
      // The root must itself be a TouchCloseLayout; otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      TouchCloseLayout touchCloseLayout = (TouchCloseLayout) rootView;
      id = R.id.tv_delete;
      FontWeightTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }
      id = R.id.tv_first_pic;
      FontWeightTextView tvFirstPic = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstPic == null) {
        break missingId;
      }
      id = R.id.tv_indicator;
      TextViewPlus tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }
      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The arguments follow the constructor's order, so cl_first_pic goes to optionButton and
      // cl_tool_bar to titleBar, and the root fills both rootView and touchCloseLayout.
      return new ActivityRunNoteImagePreviewBinding(touchCloseLayout, clDelete, clFirstPic,
          clToolBar, flContainer, ivClose, touchCloseLayout, tvIndicator, vBg, viewPager);
    }
    // getResourceName returns package:type/entry, so a missing tv_first_pic yields a message
    // ending in :id/tv_first_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
