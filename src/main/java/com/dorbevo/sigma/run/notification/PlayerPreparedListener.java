/*
 * Routes one player's prepare and error callbacks back to the SilentAudioController that created
 * it. onPrepared starts playback only while the controller is armed, in PREPARING and still
 * holding this exact player. It then marks the controller STARTED with foreground active, reports
 * AUDIO started and schedules the first heartbeat. Any failure goes to the controller's
 * handleError.
 */
package com.dorbevo.sigma.run.notification;

import app.recovery.ResourceKind;

public final class PlayerPreparedListener implements AudioPlayer.PlayerCallback {
    public final SilentAudioController controller;
    public final AudioPlayer player;

    public PlayerPreparedListener(SilentAudioController controller, AudioPlayer player) {
        this.controller = controller;
        this.player = player;
    }

    @Override // com.dorbevo.sigma.run.notification.AudioPlayer.PlayerCallback
    public final void onPrepared() {
        final SilentAudioController silentAudioController = this.controller;
        if (silentAudioController.armed) {
            if (silentAudioController.state == SilentAudioController.PlayerState.PREPARING) {
                final AudioPlayer audioPlayer = this.controller.player;
                AudioPlayer audioPlayer2 = this.player;
                // A player released or replaced since prepare began no longer matches, so its late
                // callback is ignored.
                if (audioPlayer == audioPlayer2) {
                    try {
                        // activate must succeed before start; a false return fails without
                        // starting the player.
                        if (!this.controller.callback.activate()) {
                            this.controller.handleError("foreground_type_promote_failed", null);
                            return;
                        }
                        audioPlayer2.start();
                        this.controller.state = SilentAudioController.PlayerState.STARTED;
                        this.controller.foregroundActive = true;
                        try {
                            // Reporter exceptions are ignored so the heartbeat still gets
                            // scheduled.
                            this.controller.promotionGate.onComponentStarted(ResourceKind.AUDIO);
                        } catch (Throwable unused) {
                        }
                        Scheduler scheduler = this.controller.scheduler;
                        Runnable heartbeatTask = this.controller.heartbeatTask;
                        // Removing first avoids queuing a second heartbeat alongside one already
                        // pending.
                        scheduler.remove(heartbeatTask);
                        scheduler.postDelayed(this.controller.heartbeatMs, heartbeatTask);
                    } catch (Throwable th) {
                        this.controller.handleError("start_failed", th);
                    }
                }
            }
        }
    }

    @Override // com.dorbevo.sigma.run.notification.AudioPlayer.PlayerCallback
    public final void onError(Throwable error) {
        // Errors from a player the controller no longer holds are dropped.
        if (this.controller.player == this.player) {
            this.controller.handleError("player_error", error);
        }
    }
}
