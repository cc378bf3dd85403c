package com.dorbevo.sigma.run.notification;

import android.media.MediaPlayer;

import app.proto2.StringFormat;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer.PlayerCallback callback;

    public ErrorListener(AudioPlayer.PlayerCallback playerCallback) {
        this.callback = playerCallback;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        AudioPlayer.PlayerCallback playerCallback = this.callback;
        playerCallback.onError(new IllegalStateException(StringFormat.concat("MediaPlayer error what=", i, " extra=", i2)));
        return true;
    }
}
