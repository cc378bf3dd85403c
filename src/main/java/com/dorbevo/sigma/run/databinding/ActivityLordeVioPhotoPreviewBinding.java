/*
 * Holds typed references to the views of the photo preview layout. inflate inflates the layout and
 * passes its root to bind, which looks up each required child by id in a fixed order. At the first
 * missing child, bind throws a NullPointerException naming that id's resource. The root is cast to
 * TouchCloseLayout and stored twice, as touchCloseRoot and as touchCloseLayout, so both fields
 * refer to the same view.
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

/**
 * Binds activity_route_book_photo_preview: the road book's photo preview, whose root is also its touch-to-close layout.
 */
public final class ActivityLordeVioPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final TouchCloseLayout touchCloseRoot;

  /**
   * Holds the view with id cl_tool_bar.
   */
  @NonNull
  public final ConstraintLayout statusBarView;

  /**
   * Holds the view with id fl_container.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Holds the view with id iv_close.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * The same object as touchCloseRoot; the layout has no separate child for it.
   */
  @NonNull
  public final TouchCloseLayout touchCloseLayout;

  /**
   * Holds the view with id tv_indicator.
   */
  @NonNull
  public final TextViewPlus pageIndicator;

  /**
   * Holds the view with id v_bg.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityLordeVioPhotoPreviewBinding(@NonNull TouchCloseLayout touchCloseRoot,
      @NonNull ConstraintLayout statusBarView, @NonNull FrameLayout container,
      @NonNull ImageView closeButton, @NonNull TouchCloseLayout touchCloseLayout,
      @NonNull TextViewPlus pageIndicator, @NonNull View placeholderView,
      @NonNull ViewPager2 viewPager) {
    this.touchCloseRoot = touchCloseRoot;
    this.statusBarView = statusBarView;
    this.container = container;
    this.closeButton = closeButton;
    this.touchCloseLayout = touchCloseLayout;
    this.pageIndicator = pageIndicator;
    this.placeholderView = placeholderView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TouchCloseLayout getRoot() {
    return touchCloseRoot;
  }

  @NonNull
  public static ActivityLordeVioPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLordeVioPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent, and bind
    // needs that root; the root is added to the parent afterwards when asked.
    View root = inflater.inflate(R.layout.activity_route_book_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLordeVioPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, and the
    // code after the block reports it.
    missingId: {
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
      // The root must itself be a TouchCloseLayout; otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      TouchCloseLayout touchCloseLayout = (TouchCloseLayout) rootView;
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
      return new ActivityLordeVioPhotoPreviewBinding(touchCloseLayout, clToolBar, flContainer,
          ivClose, touchCloseLayout, tvIndicator, vBg, viewPager);
    }
    // getResourceName returns package:type/entry, so a missing iv_close yields a message ending in
    // :id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
