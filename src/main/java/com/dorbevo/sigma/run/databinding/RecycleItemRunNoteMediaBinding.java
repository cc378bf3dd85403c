/*
 * Binds a run-note media item: a FrameLayout root holding an image view and a label. bind() looks
 * both up by id, image first, and returns them together with the root.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RImageView;

public final class RecycleItemRunNoteMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RImageView noteImage;

  @NonNull
  public final TextViewPlus labelText;

  public RecycleItemRunNoteMediaBinding(@NonNull FrameLayout rootView,
      @NonNull RImageView noteImage, @NonNull TextViewPlus labelText) {
    this.rootView = rootView;
    this.noteImage = noteImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The checks run in a fixed order, iv_note then tv_label, so when both are missing the message
   * names iv_note. Only when both are present does the constructor run.
   */
  @NonNull
  public static RecycleItemRunNoteMediaBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.iv_note;
      RImageView noteImage = ViewBindings.findChildViewById(rootView, id);
      if (noteImage == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextViewPlus labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The arguments follow the constructor's order of root, image, label; the root is cast to
      // FrameLayout here.
      return new RecycleItemRunNoteMediaBinding((FrameLayout) rootView, noteImage, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
