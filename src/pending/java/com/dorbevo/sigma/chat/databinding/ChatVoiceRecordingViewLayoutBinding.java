package com.dorbevo.sigma.chat.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.chat.view.VoiceWaveView;

import me.simple.fwtv.FontWeightTextView;

public final class ChatVoiceRecordingViewLayoutBinding implements ViewBinding {
    public final LottieAnimationView animationView;
    public final FrameLayout rootLayout;
    public final FontWeightTextView titleView;
    public final VoiceWaveView waveView;

    /**
     * The constructor takes the root layout last, unlike the field order. Callers passing
     * arguments by position must put the FrameLayout fourth.
     */
    public ChatVoiceRecordingViewLayoutBinding(LottieAnimationView animationView, FontWeightTextView titleView, VoiceWaveView waveView, FrameLayout rootLayout) {
        this.animationView = animationView;
        this.titleView = titleView;
        this.waveView = waveView;
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootLayout;
    }
}
