/*
 * Turns the run configuration, service state and app visibility into on or off decisions for two
 * lease sinks, a wake lock and silent audio. Callers set snapshot, state and visibility and then
 * call applySnapshot. It starts as PAUSED and FOREGROUND, so both sinks are told to stay off until
 * that changes.
 */
package com.dorbevo.sigma.run.notification;

public final class CaptureCoordinator {
    public final WakeLockLease primarySink;
    public final LeaseListener secondarySink;
    public boolean wasStarted;
    public boolean wasStopped;
    public RunExecutionConfig snapshot;
    public ServicePauseState state;
    public AppVisibility visibility;

    public CaptureCoordinator(WakeLockLease wakeLockController, SilentAudioController silentAudioController) {
        this.primarySink = wakeLockController;
        this.secondarySink = silentAudioController;
        this.state = ServicePauseState.PAUSED;
        this.visibility = AppVisibility.FOREGROUND;
    }

    public final void applySnapshot() {
        boolean silentAudioActive;
        RunExecutionConfig runExecutionConfig = this.snapshot;
        // Without a snapshot, neither sink is called.
        if (runExecutionConfig == null) {
            return;
        }
        // The wake lock needs ACTIVE, BACKGROUND and wakeLockEnabled, while silent audio ignores
        // visibility. Both sinks receive their timings on every call, even when told to stay off.
        boolean active = this.state == ServicePauseState.ACTIVE;
        this.primarySink.onLeaseChanged(runExecutionConfig.wakeLockLeaseMs, runExecutionConfig.wakeLockRenewMs, active && this.visibility == AppVisibility.BACKGROUND && runExecutionConfig.wakeLockEnabled);
        LeaseListener leaseListener = this.secondarySink;
        if (!active || !runExecutionConfig.silentAudioEnabled || runExecutionConfig.silentAudioOemDisabled) {
            silentAudioActive = false;
        } else {
            silentAudioActive = true;
        }
        leaseListener.onLeaseChanged(runExecutionConfig.silentAudioFirstDelayMs, runExecutionConfig.silentAudioHeartbeatMs, silentAudioActive);
    }
}
