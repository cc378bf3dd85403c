/*
 * Binds the fifteen child views of the voice settings screen, most of them SwitchRowView and
 * slider views from the voice UI package, to final fields. It offers only bind, so the caller must
 * already hold a view tree built from a layout that declares every ID below, and pass its root.
 * bind resolves each ID in turn and returns a binding only if all fifteen are found under a
 * ConstraintLayout root. The first missing ID is reported by name in a NullPointerException. The
 * root field is named root rather than rootView, so code written against the other bindings must
 * use getRoot or that name.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.voice.ui.view.LabeledSliderView;
import com.dorbevo.sigma.voice.ui.view.SteppedSliderView;
import com.dorbevo.sigma.voice.ui.view.SwitchRowView;

public final class FragmentVoiceSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final SwitchRowView rowCountdown;

  @NonNull
  public final SwitchRowView rowMetronome;

  @NonNull
  public final SwitchRowView rowMileageBroadcast;

  @NonNull
  public final SwitchRowView rowPoiInfo;

  @NonNull
  public final SwitchRowView rowRunningKnowledge;

  /**
   * rowSpeaker is a LinearLayout, not a SwitchRowView like the other row fields, so SwitchRowView
   * methods cannot be called on it.
   */
  @NonNull
  public final LinearLayout rowSpeaker;

  @NonNull
  public final SwitchRowView rowSportBroadcast;

  @NonNull
  public final SwitchRowView rowStateAwareness;

  @NonNull
  public final LabeledSliderView sliderBeatVolume;

  /**
   * The frequency slider is a SteppedSliderView, while both volume sliders are LabeledSliderView.
   * Each field accepts only its declared type.
   */
  @NonNull
  public final SteppedSliderView sliderMetronomeFrequency;

  @NonNull
  public final LabeledSliderView sliderVoiceVolume;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final TextView metronomeHeader;

  @NonNull
  public final TextView speakerNameText;

  /**
   * The last two parameters, metronomeHeader and speakerNameText, share the TextView type, so
   * swapping them at a call site compiles but ties each field to the other's view.
   */
  public FragmentVoiceSettingsBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView btnBack,
      @NonNull SwitchRowView rowCountdown,
      @NonNull SwitchRowView rowMetronome,
      @NonNull SwitchRowView rowMileageBroadcast,
      @NonNull SwitchRowView rowPoiInfo,
      @NonNull SwitchRowView rowRunningKnowledge,
      @NonNull LinearLayout rowSpeaker,
      @NonNull SwitchRowView rowSportBroadcast,
      @NonNull SwitchRowView rowStateAwareness,
      @NonNull LabeledSliderView sliderBeatVolume,
      @NonNull SteppedSliderView sliderMetronomeFrequency,
      @NonNull LabeledSliderView sliderVoiceVolume,
      @NonNull FrameLayout toolbarLayout, @NonNull TextView metronomeHeader,
      @NonNull TextView speakerNameText) {
    this.root = root;
    this.btnBack = btnBack;
    this.rowCountdown = rowCountdown;
    this.rowMetronome = rowMetronome;
    this.rowMileageBroadcast = rowMileageBroadcast;
    this.rowPoiInfo = rowPoiInfo;
    this.rowRunningKnowledge = rowRunningKnowledge;
    this.rowSpeaker = rowSpeaker;
    this.rowSportBroadcast = rowSportBroadcast;
    this.rowStateAwareness = rowStateAwareness;
    this.sliderBeatVolume = sliderBeatVolume;
    this.sliderMetronomeFrequency = sliderMetronomeFrequency;
    this.sliderVoiceVolume = sliderVoiceVolume;
    this.toolbarLayout = toolbarLayout;
    this.metronomeHeader = metronomeHeader;
    this.speakerNameText = speakerNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentVoiceSettingsBinding bind(@NonNull View rootView) {
    // id sits outside the labeled block so the error path can still read the ID that failed.
    int id;
    missingId: {
      // This binding looks up R.id.btn_back, while the speaker settings and trail detail bindings
      // look up R.id.btnBack. Each must match its own layout's IDs.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.row_countdown;
      SwitchRowView rowCountdown = ViewBindings.findChildViewById(rootView, id);
      if (rowCountdown == null) {
        break missingId;
      }

      id = R.id.row_metronome;
      SwitchRowView rowMetronome = ViewBindings.findChildViewById(rootView, id);
      if (rowMetronome == null) {
        break missingId;
      }

      id = R.id.row_mileage_broadcast;
      SwitchRowView rowMileageBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (rowMileageBroadcast == null) {
        break missingId;
      }

      id = R.id.row_poi_info;
      SwitchRowView rowPoiInfo = ViewBindings.findChildViewById(rootView, id);
      if (rowPoiInfo == null) {
        break missingId;
      }

      id = R.id.row_running_knowledge;
      SwitchRowView rowRunningKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rowRunningKnowledge == null) {
        break missingId;
      }

      // The generic lookup returns whatever view carries this ID. If that view is not a
      // LinearLayout, the assignment throws ClassCastException instead of reaching the null check.
      id = R.id.row_speaker;
      LinearLayout rowSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rowSpeaker == null) {
        break missingId;
      }

      id = R.id.row_sport_broadcast;
      SwitchRowView rowSportBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (rowSportBroadcast == null) {
        break missingId;
      }

      id = R.id.row_state_awareness;
      SwitchRowView rowStateAwareness = ViewBindings.findChildViewById(rootView, id);
      if (rowStateAwareness == null) {
        break missingId;
      }

      id = R.id.slider_beat_volume;
      LabeledSliderView sliderBeatVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderBeatVolume == null) {
        break missingId;
      }

      id = R.id.slider_metronome_frequency;
      SteppedSliderView sliderMetronomeFrequency = ViewBindings.findChildViewById(rootView, id);
      if (sliderMetronomeFrequency == null) {
        break missingId;
      }

      id = R.id.slider_voice_volume;
      LabeledSliderView sliderVoiceVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderVoiceVolume == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Checks run in the constructor's parameter order, so these two TextViews are tested last
      // and reported only if every earlier view exists.
      id = R.id.metronome_header;
      TextView metronomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (metronomeHeader == null) {
        break missingId;
      }

      id = R.id.speaker_name_text;
      TextView speakerNameText = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast requires the outermost view to be
      // a ConstraintLayout.
      return new FragmentVoiceSettingsBinding((ConstraintLayout) rootView, btnBack, rowCountdown, rowMetronome, rowMileageBroadcast, rowPoiInfo, rowRunningKnowledge, rowSpeaker, rowSportBroadcast, rowStateAwareness, sliderBeatVolume, sliderMetronomeFrequency, sliderVoiceVolume, toolbarLayout, metronomeHeader, speakerNameText);
    }
    // Example: with row_poi_info absent, the block breaks right after that lookup and id still
    // equals R.id.row_poi_info. The message carries its full resource name, and the later views
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
