/*
 * Collects the views of the running-note publishing screen (two text inputs, a media list, an
 * emoji area, a popover, cards and publish buttons) into one object with final fields. Both
 * inflate overloads build R.layout.fragment_running_note_publish and pass the root to bind. bind
 * looks up nineteen child views, one after another, in order of their resource names. The first
 * lookup that comes back empty aborts the whole bind with a NullPointerException naming that id,
 * so the constructor receives only views that were actually found. The root must be a
 * ConstraintLayout for the final cast to succeed.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import com.airbnb.epoxy.EpoxyRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import org.libpag.PAGView;

public final class FragmentRunningNotePublishBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clKeyboardTool;

  @NonNull
  public final ConstraintLayout clShoesCard;

  @NonNull
  public final ConstraintLayout clStatsCard;

  @NonNull
  public final EditText edtDesc;

  @NonNull
  public final EditText edtNoteContent;

  @NonNull
  public final FrameLayout flEmojiClickArea;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPopoverContainer;

  @NonNull
  public final NestedScrollView nsvNote;

  /**
   * Uses the same resource id name, pag_view_top, as a view in the memory-stamp layout; the lookup
   * in bind only searches below this binding's root, so the two do not collide.
   */
  @NonNull
  public final PAGView pagViewTop;

  /**
   * Typed as an EpoxyRecyclerView, so findChildViewById must return that type here; a plain
   * RecyclerView under this id would fail the cast inside the generic lookup.
   */
  @NonNull
  public final EpoxyRecyclerView rcvNoteMedia;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvFloatPublishNote;

  @NonNull
  public final TextView tvPopoverText;

  @NonNull
  public final TextView tvPublishNote;

  @NonNull
  public final TextView tvShoes;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vNoteContentClickArea;

  @NonNull
  public final View viewStatusBar;

  /**
   * Assigns fields only; nothing here checks for null, so code that calls the constructor directly
   * rather than through bind takes on that duty.
   */
  public FragmentRunningNotePublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clKeyboardTool,
      @NonNull ConstraintLayout clShoesCard,
      @NonNull ConstraintLayout clStatsCard,
      @NonNull EditText edtDesc,
      @NonNull EditText edtNoteContent,
      @NonNull FrameLayout flEmojiClickArea,
      @NonNull ImageView ivClose,
      @NonNull LinearLayout llPopoverContainer,
      @NonNull NestedScrollView nsvNote,
      @NonNull PAGView pagViewTop,
      @NonNull EpoxyRecyclerView rcvNoteMedia,
      @NonNull TextView tvEmoji,
      @NonNull TextView tvFloatPublishNote,
      @NonNull TextView tvPopoverText,
      @NonNull TextView tvPublishNote,
      @NonNull TextView tvShoes,
      @NonNull View vBg,
      @NonNull View vNoteContentClickArea,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.clKeyboardTool = clKeyboardTool;
    this.clShoesCard = clShoesCard;
    this.clStatsCard = clStatsCard;
    this.edtDesc = edtDesc;
    this.edtNoteContent = edtNoteContent;
    this.flEmojiClickArea = flEmojiClickArea;
    this.ivClose = ivClose;
    this.llPopoverContainer = llPopoverContainer;
    this.nsvNote = nsvNote;
    this.pagViewTop = pagViewTop;
    this.rcvNoteMedia = rcvNoteMedia;
    this.tvEmoji = tvEmoji;
    this.tvFloatPublishNote = tvFloatPublishNote;
    this.tvPopoverText = tvPopoverText;
    this.tvPublishNote = tvPublishNote;
    this.tvShoes = tvShoes;
    this.vBg = vBg;
    this.vNoteContentClickArea = vNoteContentClickArea;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRunningNotePublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRunningNotePublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.fragment_running_note_publish is always inflated with attachToRoot false; parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_running_note_publish, parent, false);
    if (attachToParent) {
      // Attaching after inflation means a true flag with a null parent throws at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRunningNotePublishBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break id names the first absent view. For
    // example, if both edt_desc and tv_shoes are missing, the loop stops at edt_desc and never
    // looks for tv_shoes, so the error names edt_desc.
    missingId: {
      id = R.id.cl_keyboard_tool;
      ConstraintLayout clKeyboardTool = ViewBindings.findChildViewById(rootView, id);
      if (clKeyboardTool == null) {
        break missingId;
      }

      id = R.id.cl_shoes_card;
      ConstraintLayout clShoesCard = ViewBindings.findChildViewById(rootView, id);
      if (clShoesCard == null) {
        break missingId;
      }

      id = R.id.cl_stats_card;
      ConstraintLayout clStatsCard = ViewBindings.findChildViewById(rootView, id);
      if (clStatsCard == null) {
        break missingId;
      }

      id = R.id.edt_desc;
      EditText edtDesc = ViewBindings.findChildViewById(rootView, id);
      if (edtDesc == null) {
        break missingId;
      }

      id = R.id.edt_note_content;
      EditText edtNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (edtNoteContent == null) {
        break missingId;
      }

      id = R.id.fl_emoji_click_area;
      FrameLayout flEmojiClickArea = ViewBindings.findChildViewById(rootView, id);
      if (flEmojiClickArea == null) {
        break missingId;
      }

      // iv_close is also an id name used in the shoe camera layout; the search is confined to this
      // root, so only this tree's view is returned.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_popover_container;
      LinearLayout llPopoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPopoverContainer == null) {
        break missingId;
      }

      id = R.id.nsv_note;
      NestedScrollView nsvNote = ViewBindings.findChildViewById(rootView, id);
      if (nsvNote == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.rcv_note_media;
      EpoxyRecyclerView rcvNoteMedia = ViewBindings.findChildViewById(rootView, id);
      if (rcvNoteMedia == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tv_float_publish_note;
      TextView tvFloatPublishNote = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatPublishNote == null) {
        break missingId;
      }

      id = R.id.tv_popover_text;
      TextView tvPopoverText = ViewBindings.findChildViewById(rootView, id);
      if (tvPopoverText == null) {
        break missingId;
      }

      id = R.id.tv_publish_note;
      TextView tvPublishNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishNote == null) {
        break missingId;
      }

      id = R.id.tv_shoes;
      TextView tvShoes = ViewBindings.findChildViewById(rootView, id);
      if (tvShoes == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_note_content_click_area;
      View vNoteContentClickArea = ViewBindings.findChildViewById(rootView, id);
      if (vNoteContentClickArea == null) {
        break missingId;
      }

      // view_status_bar is the last lookup; its failure is reported only when all eighteen earlier
      // views were present.
      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // Built only after all nineteen lookups succeed; the root cast to ConstraintLayout throws
      // ClassCastException if the layout's top view is another type.
      return new FragmentRunningNotePublishBinding((ConstraintLayout) rootView, clKeyboardTool, clShoesCard, clStatsCard, edtDesc, edtNoteContent, flEmojiClickArea, ivClose, llPopoverContainer, nsvNote, pagViewTop, rcvNoteMedia, tvEmoji, tvFloatPublishNote, tvPopoverText, tvPublishNote, tvShoes, vBg, vNoteContentClickArea, viewStatusBar);
    }
    // Converts the int id into a package:type/entry name so the exception text shows which view
    // was missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
