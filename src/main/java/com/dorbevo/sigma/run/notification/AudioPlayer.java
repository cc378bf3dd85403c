/*
 * Audio playback contract: prepare may throw IOException and reports readiness or failure through
 * PlayerCallback, while start and release drive the rest of the player's life.
 */
package com.dorbevo.sigma.run.notification;

import java.io.IOException;

public interface AudioPlayer {
    void prepare(PlayerCallback playerCallback) throws IOException;

    void release();

    void start();

    public interface PlayerCallback {
        void onError(Throwable th);
        void onPrepared();
    }
}
