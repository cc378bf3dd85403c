/*
 * Holds typed references to the views of one inflated voice-recording layout, so callers reach
 * them without repeated lookups. bind is the way in: it treats the given view as the
 * ConstraintLayout root and looks up the cancel animation, the tips text, the wave view and the
 * wave frame by id. getRoot hands back that same root.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.view.VoiceWaveView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binds chat_voice_recording_view_layout: the cancel icon, the tips line and the wave inside its
 * own frame.
 */
public final class ChatVoiceRecordingViewLayoutBinding implements ViewBinding {
    /**
     * The outer container, returned by getRoot; the four public fields are its descendants.
     */
    private final ConstraintLayout rootView;
    public final LottieAnimationView ivVoiceCancelIcon;
    public final FontWeightTextView tvVoiceInputTips;
    public final VoiceWaveView voiceWaveView;
    public final FrameLayout waveLayout;

    /**
     * Stores each view as given without checking it, so a null argument becomes a null field.
     */
    public ChatVoiceRecordingViewLayoutBinding(ConstraintLayout rootView, LottieAnimationView ivVoiceCancelIcon, FontWeightTextView tvVoiceInputTips, VoiceWaveView voiceWaveView, FrameLayout waveLayout) {
        this.rootView = rootView;
        this.ivVoiceCancelIcon = ivVoiceCancelIcon;
        this.tvVoiceInputTips = tvVoiceInputTips;
        this.voiceWaveView = voiceWaveView;
        this.waveLayout = waveLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The cast throws ClassCastException unless the view is a ConstraintLayout, and an id the
     * layout lacks leaves its field null, since findViewById returns null on a miss.
     */
    public static ChatVoiceRecordingViewLayoutBinding bind(View view) {
        return new ChatVoiceRecordingViewLayoutBinding(
                (ConstraintLayout) view,
                view.findViewById(R.id.iv_voice_cancel_icon),
                view.findViewById(R.id.tv_voice_input_tips),
                view.findViewById(R.id.voice_wave_view),
                view.findViewById(R.id.wave_layout));
    }
}
