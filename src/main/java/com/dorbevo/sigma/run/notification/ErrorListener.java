/*
 * Adapts MediaPlayer errors to AudioPlayer.PlayerCallback.onError, wrapping the what and extra
 * codes in an IllegalStateException message.
 */
package com.dorbevo.sigma.run.notification;

import android.media.MediaPlayer;


public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer.PlayerCallback callback;

    public ErrorListener(AudioPlayer.PlayerCallback playerCallback) {
        this.callback = playerCallback;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.callback.onError(new IllegalStateException("MediaPlayer error what=" + i + " extra=" + i2));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
