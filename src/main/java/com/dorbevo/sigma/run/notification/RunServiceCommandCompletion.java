/*
 * Value describing how a run service command finished: its result, a failure reason, a duration in
 * milliseconds, whether capture is active and whether the completion is authoritative. All five
 * fields are final, and equals, hashCode and toString each cover all of them.
 */
package com.dorbevo.sigma.run.notification;

import app.recovery.FailureReason;
import app.recovery.CommandResult;
import app.util.CommonUtils;

public final class RunServiceCommandCompletion {
    public final boolean authoritative;
    public final boolean captureActive;
    public final long durationMillis;
    public final FailureReason reason;
    public final CommandResult result;

    /**
     * The short form fills in durationMillis 0, captureActive false and authoritative true.
     */
    public RunServiceCommandCompletion(CommandResult commandResult, FailureReason blockReason) {
        this(commandResult, blockReason, 0L, false, true);
    }

    @Override
    public final int hashCode() {
        // Calls reason.hashCode() and result.hashCode() directly, so a null reason or result
        // throws NullPointerException here, though equals and toString accept null.
        return Boolean.hashCode(this.authoritative) + CommonUtils.combineHash(this.captureActive, (Long.hashCode(this.durationMillis) + (this.reason.hashCode() + (this.result.hashCode() * 31)) * 31) * 31, 31);
    }

    public RunServiceCommandCompletion(CommandResult commandResult, FailureReason blockReason, long j, boolean z, boolean z2) {
        this.result = commandResult;
        this.reason = blockReason;
        this.durationMillis = j;
        this.captureActive = z;
        this.authoritative = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunServiceCommandCompletion)) {
            return false;
        }
        RunServiceCommandCompletion runServiceCommandCompletion = (RunServiceCommandCompletion) obj;
        // result and reason are compared by reference rather than with equals, so only the same
        // instance matches.
        if (this.result != runServiceCommandCompletion.result) {
            return false;
        }
        if (this.reason != runServiceCommandCompletion.reason) {
            return false;
        }
        if (this.durationMillis != runServiceCommandCompletion.durationMillis) {
            return false;
        }
        if (this.captureActive != runServiceCommandCompletion.captureActive) {
            return false;
        }
        return this.authoritative == runServiceCommandCompletion.authoritative;
    }

    @Override
    public final String toString() {
        return "RunServiceCommandCompletion(result=" + this.result + ", reason=" + this.reason + ", durationMillis=" + this.durationMillis + ", captureActive=" + this.captureActive + ", authoritative=" + this.authoritative + ")";
    }
}
