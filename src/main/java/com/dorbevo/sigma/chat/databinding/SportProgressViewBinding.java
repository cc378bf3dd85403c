package com.dorbevo.sigma.chat.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;

import me.simple.fwtv.FontWeightTextView;

/**
 * The views of sport_progress_view that a heart-rate zone row fills: the colour block, the
 * progress card sized by the zone's share, the percent text, the zone name and its range.
 */
public final class SportProgressViewBinding {
    public final View colorView;
    public final CardView cvLeftProgress;
    public final FontWeightTextView tvLeftText;
    public final FontWeightTextView tvTitle;
    public final FontWeightTextView tvRightText;

    public SportProgressViewBinding(View colorView, CardView cvLeftProgress, FontWeightTextView tvLeftText, FontWeightTextView tvTitle, FontWeightTextView tvRightText) {
        this.colorView = colorView;
        this.cvLeftProgress = cvLeftProgress;
        this.tvLeftText = tvLeftText;
        this.tvTitle = tvTitle;
        this.tvRightText = tvRightText;
    }
}
