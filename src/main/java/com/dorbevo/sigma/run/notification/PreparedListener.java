/*
 * Adapts MediaPlayer's prepared event to AudioPlayer.PlayerCallback.onPrepared, dropping the
 * MediaPlayer argument; it pairs with ErrorListener, which forwards failures to the same callback
 * type.
 */
package com.dorbevo.sigma.run.notification;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayer.PlayerCallback callback;

    public PreparedListener(AudioPlayer.PlayerCallback playerCallback) {
        this.callback = playerCallback;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.callback.onPrepared();
    }
}
