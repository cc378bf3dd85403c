package com.lorvodex.utils;

import android.media.AudioManager;

/**
 * Ties an audio focus callback to one AudioFocusHelper fixed at construction.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public AudioFocusListener(AudioFocusHelper focusOwner) {
        owner = focusOwner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // No action is taken on any focus change.
    }

    public final AudioFocusHelper owner;
}
