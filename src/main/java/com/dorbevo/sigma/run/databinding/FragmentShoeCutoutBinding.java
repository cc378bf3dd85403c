/*
 * Holds typed references to the views of the fragment_shoe_cutout layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands its root to
 * bind. bind looks up ten child views by ID in a fixed order and passes them to the constructor,
 * with the root cast to ConstraintLayout. The first lookup that returns null stops the search and
 * is reported by name in a NullPointerException, so bind returns a binding only when every view
 * was found.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.run.R;

public final class FragmentShoeCutoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btnConfirm;

  @NonNull
  public final View btnRetake;

  @NonNull
  public final LottieAnimationView cvLottieContainer;

  @NonNull
  public final CardView cvShoeImage;

  @NonNull
  public final FrameLayout flRingContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCutoutPhoto;

  @NonNull
  public final ImageView ivOriginalPhoto;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  public FragmentShoeCutoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnConfirm,
      @NonNull View btnRetake,
      @NonNull LottieAnimationView cvLottieContainer,
      @NonNull CardView cvShoeImage,
      @NonNull FrameLayout flRingContainer,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivCutoutPhoto,
      @NonNull ImageView ivOriginalPhoto,
      @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRetake = btnRetake;
    this.cvLottieContainer = cvLottieContainer;
    this.cvShoeImage = cvShoeImage;
    this.flRingContainer = flRingContainer;
    this.ivClose = ivClose;
    this.ivCutoutPhoto = ivCutoutPhoto;
    this.ivOriginalPhoto = ivOriginalPhoto;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is built without layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoeCutoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout root as the returned view, which is what bind needs;
    // with true, inflate would return the parent instead. Attachment, when asked for, happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_shoe_cutout, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeCutoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each break leaves this block and skips the return, falling through to the error path below.
    missingId: {
      id = R.id.btn_confirm;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing carries the ID.
      View btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      View btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.cv_lottie_container;
      LottieAnimationView cvLottieContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvLottieContainer == null) {
        break missingId;
      }

      id = R.id.cv_shoe_image;
      CardView cvShoeImage = ViewBindings.findChildViewById(rootView, id);
      if (cvShoeImage == null) {
        break missingId;
      }

      id = R.id.fl_ring_container;
      FrameLayout flRingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRingContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cutout_photo;
      ImageView ivCutoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCutoutPhoto == null) {
        break missingId;
      }

      id = R.id.iv_original_photo;
      ImageView ivOriginalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginalPhoto == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's outermost view is a ConstraintLayout. A root of another type
      // throws ClassCastException here, after all lookups have succeeded.
      return new FragmentShoeCutoutBinding((ConstraintLayout) rootView, btnConfirm, btnRetake, cvLottieContainer, cvShoeImage, flRingContainer, ivClose, ivCutoutPhoto, ivOriginalPhoto, tvSubtitle, tvTitle);
    }
    // Example: if btn_retake is absent, the first lookup passes and the second breaks out. id
    // still equals R.id.btn_retake, and the message ends with its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
