/*
 * Holds direct references to the views of the memory-stamp screen so callers reach them without
 * repeated lookups. Both inflate overloads build the tree from R.layout.fragment_memory_stamp and
 * hand its root to bind. bind looks up six child views by id in a fixed order and stores them,
 * with the root, in final fields. If any id is not found under the root, bind throws a
 * NullPointerException naming that resource, so a binding object exists only when every listed
 * view was found.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import org.libpag.PAGView;

public final class FragmentMemoryStampBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final RecyclerView rcvEmoji;

  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView emojiView;

  @NonNull
  public final TextView titleText;

  /**
   * Stores each argument as given without checking it; bind is the path that guarantees every one
   * is non-null.
   */
  public FragmentMemoryStampBinding(@NonNull ConstraintLayout rootView,
      @NonNull PAGView pagViewTop,
      @NonNull RecyclerView rcvEmoji,
      @NonNull View viewStatusBar,
      @NonNull TextView textView,
      @NonNull TextView emojiView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.pagViewTop = pagViewTop;
    this.rcvEmoji = rcvEmoji;
    this.viewStatusBar = viewStatusBar;
    this.textView = textView;
    this.emojiView = emojiView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryStampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryStampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached so the flag below alone decides attachment.
    View root = inflater.inflate(R.layout.fragment_memory_stamp, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryStampBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before looking it up, so a break leaves id holding the first missing
    // view's id and skips every later lookup.
    missingId: {
      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.rcv_emoji;
      RecyclerView rcvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (rcvEmoji == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.emoji_view;
      TextView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs the root itself to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FragmentMemoryStampBinding((ConstraintLayout) rootView, pagViewTop, rcvEmoji, viewStatusBar, textView, emojiView, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
