/*
 * Relays every audio focus change code as-is to VoiceManager's static focus handler.
 */
package app.voice3;

import android.media.AudioManager;

public final class AudioFocusRelayTwo implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        VoiceManager.handleAudioFocusChange(focusChange);
    }
}
