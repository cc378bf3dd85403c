/*
 * Immutable settings for wake-lock leasing and silent audio: two enable flags, a
 * silentAudioOemDisabled flag, lease and renew periods, and the audio first delay and heartbeat
 * interval in milliseconds. equals, hashCode and toString cover all seven fields, so configs with
 * equal values compare and hash equal.
 */
package com.dorbevo.sigma.run.notification;

public final class RunExecutionConfig {
    public final boolean silentAudioEnabled;
    /**
     * Stored independently of silentAudioEnabled; nothing in this class combines the two flags.
     */
    public final boolean silentAudioOemDisabled;
    public final long silentAudioFirstDelayMs;
    public final long silentAudioHeartbeatMs;
    public final boolean wakeLockEnabled;
    public final long wakeLockLeaseMs;
    public final long wakeLockRenewMs;

    /**
     * Arguments run wake-lock first, then silent audio, unlike the field declaration order; e.g.
     * the fourth argument is silentAudioEnabled and the last is silentAudioHeartbeatMs.
     */
    public RunExecutionConfig(boolean wakeLockEnabled, long wakeLockLeaseMs, long wakeLockRenewMs, boolean silentAudioEnabled, boolean silentAudioOemDisabled, long silentAudioFirstDelayMs, long silentAudioHeartbeatMs) {
        this.wakeLockEnabled = wakeLockEnabled;
        this.wakeLockLeaseMs = wakeLockLeaseMs;
        this.wakeLockRenewMs = wakeLockRenewMs;
        this.silentAudioEnabled = silentAudioEnabled;
        this.silentAudioOemDisabled = silentAudioOemDisabled;
        this.silentAudioFirstDelayMs = silentAudioFirstDelayMs;
        this.silentAudioHeartbeatMs = silentAudioHeartbeatMs;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference skips the checks and returns true; null or any other type returns
        // false; otherwise every field must match exactly.
        if (this != obj) {
            if (!(obj instanceof RunExecutionConfig)) {
                return false;
            }
            RunExecutionConfig runExecutionConfig = (RunExecutionConfig) obj;
            if (this.wakeLockEnabled != runExecutionConfig.wakeLockEnabled) {
                return false;
            }
            if (this.wakeLockLeaseMs != runExecutionConfig.wakeLockLeaseMs) {
                return false;
            }
            if (this.wakeLockRenewMs != runExecutionConfig.wakeLockRenewMs) {
                return false;
            }
            if (this.silentAudioEnabled != runExecutionConfig.silentAudioEnabled) {
                return false;
            }
            if (this.silentAudioOemDisabled != runExecutionConfig.silentAudioOemDisabled) {
                return false;
            }
            if (this.silentAudioFirstDelayMs != runExecutionConfig.silentAudioFirstDelayMs) {
                return false;
            }
            if (this.silentAudioHeartbeatMs != runExecutionConfig.silentAudioHeartbeatMs) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order as h = h * 31 + next, starting from
        // Boolean.hashCode(wakeLockEnabled), which is 1231 for true or 1237 for false; int
        // arithmetic wraps silently on overflow.
        return Long.hashCode(this.silentAudioHeartbeatMs) + (Long.hashCode(this.silentAudioFirstDelayMs) + (Boolean.hashCode(this.silentAudioOemDisabled) + (Boolean.hashCode(this.silentAudioEnabled) + (Long.hashCode(this.wakeLockRenewMs) + (Long.hashCode(this.wakeLockLeaseMs) + Boolean.hashCode(this.wakeLockEnabled) * 31) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        // Fields print in constructor order, e.g. RunExecutionConfig(wakeLockEnabled=true,
        // wakeLockLeaseMs=60000, ...).
        StringBuilder sb = new StringBuilder("RunExecutionConfig(wakeLockEnabled=");
        sb.append(this.wakeLockEnabled);
        sb.append(", wakeLockLeaseMs=");
        sb.append(this.wakeLockLeaseMs);
        sb.append(", wakeLockRenewMs=");
        sb.append(this.wakeLockRenewMs);
        sb.append(", silentAudioEnabled=");
        sb.append(this.silentAudioEnabled);
        sb.append(", silentAudioOemDisabled=");
        sb.append(this.silentAudioOemDisabled);
        sb.append(", silentAudioFirstDelayMs=");
        sb.append(this.silentAudioFirstDelayMs);
        sb.append(", silentAudioHeartbeatMs=");
        sb.append(this.silentAudioHeartbeatMs);
        sb.append(")");
        return sb.toString();
    }
}
