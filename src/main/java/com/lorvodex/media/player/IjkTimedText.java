package com.lorvodex.media.player;

import android.graphics.Rect;

/**
 * One subtitle text and where it is shown, as
 * {@link IMediaPlayer.OnTimedTextListener#onTimedText} receives it.
 */
public final class IjkTimedText {

    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
