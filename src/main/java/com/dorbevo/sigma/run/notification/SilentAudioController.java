/*
 * Keeps an audio player started while a lease is enabled, moving through IDLE, WAITING, PREPARING
 * and STARTED, with any error ending in FAILED. An enabled lease change posts prepareTask after
 * the first delay, which creates and prepares a player. PlayerPreparedListener starts that player,
 * and heartbeat then calls start again every heartbeatMs. The armed flag gates every queued task
 * and callback, so disabling or releasing makes pending work return without effect. Errors, lease
 * disable and lease release all tear down through releasePlayer.
 */
package com.dorbevo.sigma.run.notification;

import app.recovery.FailureReason;
import app.recovery.ResourceKind;

public final class SilentAudioController implements LeaseListener {
    /**
     * Set only by an enabled lease change; cleared by disable, release and every handleError.
     */
    public boolean armed;
    public final PlaybackToggle callback;
    public long heartbeatMs;
    public final Runnable heartbeatTask;
    public final RunLogger logger;
    /**
     * Set by a successful start; only a clean release clears it and reports AUDIO stopped.
     */
    public boolean foregroundActive;
    public final MediaPlayerFactory playerFactory;
    public AudioPlayer player;
    public final Runnable prepareTask;
    /**
     * FAILED persists until a lease disable or release resets it to IDLE, because an enabled lease
     * change only advances from IDLE.
     */
    public PlayerState state;
    public final ForegroundReporter promotionGate;
    public final Scheduler scheduler;

    public enum PlayerState {
        IDLE,
        WAITING,
        PREPARING,
        STARTED,
        FAILED;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        public static kotlin.enums.EnumEntries<PlayerState> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Starts IDLE and disarmed; nothing runs until onLeaseChanged enables it.
     */
    public SilentAudioController(AndroidRunSilentAudioPlayerFactory mediaPlayerFactory, Scheduler scheduler, RunNotificationService.AudioPlaybackToggle playbackToggle, RunLogger runLogger, RunNotificationService.AudioForegroundReporter foregroundReporter) {
        this.playerFactory = mediaPlayerFactory;
        this.scheduler = scheduler;
        this.callback = playbackToggle;
        this.logger = runLogger;
        this.promotionGate = foregroundReporter;
        this.state = PlayerState.IDLE;
        // Posted after the first delay once armed, and at each heartbeat interval once started
        this.prepareTask = this::preparePlayer;
        this.heartbeatTask = this::heartbeat;
    }

    /** Creates and prepares the player once the first delay has passed; PlayerPreparedListener starts it. */
    public final void preparePlayer() {
        if (!this.armed || this.state != PlayerState.WAITING) {
            return;
        }
        AudioPlayer created;
        try {
            created = this.playerFactory.create();
        } catch (Throwable e) {
            handleError("create_failed", e);
            return;
        }
        // Assigned before prepare so the listener's identity check matches this instance.
        this.player = created;
        this.state = PlayerState.PREPARING;
        try {
            created.prepare(new PlayerPreparedListener(this, created));
        } catch (Throwable e) {
            handleError("prepare_failed", e);
        }
    }

    /** Keeps the started player playing, every heartbeat interval. */
    public final void heartbeat() {
        AudioPlayer current = this.player;
        if (!this.armed || this.state != PlayerState.STARTED || current == null) {
            return;
        }
        try {
            current.start();
        } catch (Throwable e) {
            handleError("heartbeat_failed", e);
            return;
        }
        // Reposts only after a successful start, so one failure ends the heartbeat chain.
        this.scheduler.postDelayed(this.heartbeatMs, this.heartbeatTask);
    }

    /**
     * Unknown reason strings fall back to AUDIO_PLAYER_FAILED; reporter exceptions are swallowed
     * so logging and teardown still run, leaving the controller disarmed and FAILED.
     */
    public final void handleError(String reason, Throwable error) {
        FailureReason failureReason;
        switch (reason) {
            case "start_failed":
                failureReason = FailureReason.AUDIO_START_FAILED;
                break;
            case "player_error":
                failureReason = FailureReason.AUDIO_PLAYER_FAILED;
                break;
            case "prepare_failed":
                failureReason = FailureReason.AUDIO_PREPARE_FAILED;
                break;
            case "heartbeat_failed":
                failureReason = FailureReason.AUDIO_HEARTBEAT_FAILED;
                break;
            case "foreground_type_promote_failed":
                failureReason = FailureReason.MEDIA_PLAYBACK_PROMOTE_FAILED;
                break;
            case "create_failed":
                failureReason = FailureReason.AUDIO_CREATE_FAILED;
                break;
            default:
                failureReason = FailureReason.AUDIO_PLAYER_FAILED;
                break;
        }
        try {
            this.promotionGate.reportFailure(ResourceKind.AUDIO, failureReason, error);
        } catch (Throwable unused) {
        }
        // error is null for the promote failure, which prints message=null.
        String message = "event=audio_error reason=" + reason + " message=" + (error != null ? error.getMessage() : null);
        RunLogger logger = this.logger;
        logger.logError(message, error);
        this.armed = false;
        releasePlayer();
        this.state = PlayerState.FAILED;
    }

    @Override // com.dorbevo.sigma.run.notification.LeaseListener
    public final void onLeaseChanged(long firstDelayMs, long heartbeatIntervalMs, boolean enabled) {
        this.heartbeatMs = heartbeatIntervalMs;
        if (!enabled) {
            this.armed = false;
            releasePlayer();
            this.state = PlayerState.IDLE;
            return;
        }
        this.armed = true;
        if (this.state == PlayerState.IDLE) {
            this.state = PlayerState.WAITING;
            this.scheduler.postDelayed(firstDelayMs, this.prepareTask);
        }
    }

    @Override // com.dorbevo.sigma.run.notification.LeaseListener
    public final void onLeaseReleased(String reason) {
        this.armed = false;
        this.logger.logInfo("event=audio_release reason=" + reason + " state=" + this.state);
        releasePlayer();
        this.state = PlayerState.IDLE;
    }

    /**
     * Clears player before releasing so later callbacks from it fail the identity check. A failed
     * release reports AUDIO_RELEASE_FAILED and logs a warning instead of reporting stopped,
     * leaving foregroundActive set.
     */
    public final void releasePlayer() {
        Scheduler scheduler = this.scheduler;
        scheduler.remove(this.prepareTask);
        scheduler.remove(this.heartbeatTask);
        AudioPlayer audioPlayer = this.player;
        this.player = null;
        Throwable releaseError = null;
        if (audioPlayer != null) {
            try {
                audioPlayer.release();
            } catch (Throwable e) {
                releaseError = e;
            }
        }
        boolean released = releaseError == null;
        ForegroundReporter foregroundReporter = this.promotionGate;
        if (released) {
            if (this.foregroundActive) {
                this.foregroundActive = false;
                try {
                    foregroundReporter.onComponentStopped(ResourceKind.AUDIO);
                } catch (Throwable unused) {
                }
            }
        }
        if (releaseError != null) {
            try {
                foregroundReporter.reportFailure(ResourceKind.AUDIO, FailureReason.AUDIO_RELEASE_FAILED, releaseError);
            } catch (Throwable unused2) {
            }
            this.logger.logWarning("player release failed: " + releaseError.getMessage());
        }
        // deactivate follows whenever a player existed, whether or not it had started or released
        // cleanly.
        if (audioPlayer != null) {
            this.callback.deactivate();
        }
    }
}
