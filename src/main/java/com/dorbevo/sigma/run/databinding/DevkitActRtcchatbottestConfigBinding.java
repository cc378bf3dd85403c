/*
 * Gives typed access to the views of one inflated layout: eight buttons and a multiline text view
 * under a LinearLayout root. The static inflate builds the layout from resources with no parent,
 * finds each required child by id and passes them all to the constructor, throwing if any is
 * absent. Callers then attach getRoot() to a hierarchy and wire behaviour through the public final
 * fields.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

/**
 * Holds references only; nothing here sets text or listeners, so all behaviour comes from whoever
 * uses the fields.
 */
public final class DevkitActRtcchatbottestConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnCreateBot;

  @NonNull
  public final Button btnGetVoice;

  @NonNull
  public final Button btnInterruptBot;

  @NonNull
  public final Button btnStartRecord;

  @NonNull
  public final Button btnStopPlay;

  @NonNull
  public final Button btnStopRecord;

  @NonNull
  public final Button btnTextChat;

  @NonNull
  public final Button btnTtsTest;

  @NonNull
  public final TextView tvMultiline;

  public DevkitActRtcchatbottestConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCreateBot, @NonNull Button btnGetVoice, @NonNull Button btnInterruptBot,
      @NonNull Button btnStartRecord, @NonNull Button btnStopPlay, @NonNull Button btnStopRecord,
      @NonNull Button btnTextChat, @NonNull Button btnTtsTest, @NonNull TextView tvMultiline) {
    this.rootView = rootView;
    this.btnCreateBot = btnCreateBot;
    this.btnGetVoice = btnGetVoice;
    this.btnInterruptBot = btnInterruptBot;
    this.btnStartRecord = btnStartRecord;
    this.btnStopPlay = btnStopPlay;
    this.btnStopRecord = btnStopRecord;
    this.btnTextChat = btnTextChat;
    this.btnTtsTest = btnTtsTest;
    this.tvMultiline = tvMultiline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevkitActRtcchatbottestConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_width and layout_height are not turned into layout
    // params and nothing is attached, so the caller must add getRoot() to a hierarchy itself.
    View rootView = inflater.inflate(R.layout.devkit_act_rtcchatbottest_config, null, false);
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_create_bot;
      // The result is cast to Button on assignment, so a view with this id but another class
      // throws ClassCastException instead of breaking out.
      Button btnCreateBot = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateBot == null) {
        break missingId;
      }

      id = R.id.btn_get_voice;
      Button btnGetVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVoice == null) {
        break missingId;
      }

      id = R.id.btn_interrupt_bot;
      Button btnInterruptBot = ViewBindings.findChildViewById(rootView, id);
      if (btnInterruptBot == null) {
        break missingId;
      }

      id = R.id.btn_start_record;
      Button btnStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecord == null) {
        break missingId;
      }

      id = R.id.btn_stop_play;
      Button btnStopPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnStopPlay == null) {
        break missingId;
      }

      id = R.id.btn_stop_record;
      Button btnStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecord == null) {
        break missingId;
      }

      id = R.id.btn_text_chat;
      Button btnTextChat = ViewBindings.findChildViewById(rootView, id);
      if (btnTextChat == null) {
        break missingId;
      }

      id = R.id.btn_tts_test;
      Button btnTtsTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsTest == null) {
        break missingId;
      }

      id = R.id.tv_multiline;
      TextView tvMultiline = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiline == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the layout's root element to
      // be a LinearLayout.
      return new DevkitActRtcchatbottestConfigBinding((LinearLayout) rootView, btnCreateBot,
          btnGetVoice, btnInterruptBot, btnStartRecord, btnStopPlay, btnStopRecord, btnTextChat,
          btnTtsTest, tvMultiline);
    }
    // Turns the int id into its full resource name, ending in :id/btn_stop_play when the fifth
    // lookup failed, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
