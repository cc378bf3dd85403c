/*
 * Forwards every audio focus change code unchanged to VoiceManager's static focus handler.
 */
package app.voice3;

import android.media.AudioManager;

public final class AudioFocusRelay implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        VoiceManager.handleAudioFocusChange(focusChange);
    }
}
