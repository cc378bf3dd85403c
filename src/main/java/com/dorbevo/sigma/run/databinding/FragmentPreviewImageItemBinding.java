/*
 * Binds fragment_preview_image_item, a FrameLayout with two PhotoView children and a LoadingView
 * from the image preview library. inflate builds the tree detached, attaches it on request and
 * calls bind. bind finds iv_cover_fg, loading_view and photo_view in that order, and returns them
 * with the cast root or throws naming the first missing id.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.flyjingfish.openimagelib.photoview.PhotoView;
import com.flyjingfish.openimagelib.widget.LoadingView;

public final class FragmentPreviewImageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PhotoView ivCoverFg;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PhotoView photoView;

  /**
   * ivCoverFg and photoView are both PhotoView, so swapping them in a call compiles and exchanges
   * the fields.
   */
  public FragmentPreviewImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView ivCoverFg,
      @NonNull LoadingView loadingView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.ivCoverFg = ivCoverFg;
    this.loadingView = loadingView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preview_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover_fg;
      PhotoView ivCoverFg = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverFg == null) {
        break missingId;
      }

      // loading_view is the same id name the PK ranking binding uses for a Lottie view. Here it
      // must resolve to a LoadingView, which works because each binding searches only its own
      // tree.
      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new FragmentPreviewImageItemBinding((FrameLayout) rootView, ivCoverFg, loadingView, photoView);
    }
    // If photo_view alone is missing, the first two lookups succeed and the message names
    // photo_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
