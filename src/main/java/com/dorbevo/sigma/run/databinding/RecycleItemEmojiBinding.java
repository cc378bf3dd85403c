/*
 * Binds an emoji list item whose FrameLayout root holds a single EmojiTextView; bind() finds that
 * child by id and wraps both views.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class RecycleItemEmojiBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmojiTextView emojiText;

  public RecycleItemEmojiBinding(@NonNull FrameLayout rootView,
      @NonNull EmojiTextView emojiText) {
    this.rootView = rootView;
    this.emojiText = emojiText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * tv_emoji must be a descendant of the root, because the lookup skips the root itself. If it is
   * missing, the exception names it.
   */
  @NonNull
  public static RecycleItemEmojiBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.tv_emoji;
      EmojiTextView emojiText = ViewBindings.findChildViewById(rootView, id);
      if (emojiText == null) {
        break missingId;
      }

      // The cast assumes the item's root is a FrameLayout; any other root type fails here after
      // the child has been found.
      return new RecycleItemEmojiBinding((FrameLayout) rootView, emojiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
