/*
 * Binds an emoji section header row: a FrameLayout root with one TextView for the section name.
 * bind() locates that TextView by id and returns both.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class RecycleItemEmojiSectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView sectionNameText;

  public RecycleItemEmojiSectionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView sectionNameText) {
    this.rootView = rootView;
    this.sectionNameText = sectionNameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A single required id, tv_emoji_section_name, is searched for below the root. If it is absent,
   * the method throws a NullPointerException carrying that id's resource name.
   */
  @NonNull
  public static RecycleItemEmojiSectionBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id.
    int id;
    missingId: {
      id = R.id.tv_emoji_section_name;
      TextView sectionNameText = ViewBindings.findChildViewById(rootView, id);
      if (sectionNameText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the child lookup succeeds.
      return new RecycleItemEmojiSectionBinding((FrameLayout) rootView, sectionNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
