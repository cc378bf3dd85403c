/*
 * Immutable value pairing a sync outcome with its trigger and an optional reason. equals, hashCode
 * and toString cover all three fields.
 */
package com.dorbevo.sigma.connect.samsung.sync;

public final class SamsungHealthSyncResult {
    /**
     * Null when the object is built through the two-argument constructor.
     */
    public final SyncReason reason;
    public final SyncOutcome status;
    public final SyncTrigger trigger;

    public SamsungHealthSyncResult(SyncOutcome status, SyncTrigger trigger) {
        this(status, trigger, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SamsungHealthSyncResult)) {
            return false;
        }
        SamsungHealthSyncResult samsungHealthSyncResult = (SamsungHealthSyncResult) obj;
        // Enum constants are singletons, so == is a full equality check here. A null reason equals
        // only another null reason.
        return this.status == samsungHealthSyncResult.status && this.trigger == samsungHealthSyncResult.trigger && this.reason == samsungHealthSyncResult.reason;
    }

    @Override
    public final int hashCode() {
        // status and trigger are dereferenced, so both must be non-null here; a null reason adds 0
        // to the hash.
        int hashCode = ((this.status.hashCode() * 31) + this.trigger.hashCode()) * 31;
        SyncReason syncReason = this.reason;
        return hashCode + (syncReason == null ? 0 : syncReason.hashCode());
    }

    @Override
    public final String toString() {
        return "SamsungHealthSyncResult(status=" + this.status + ", trigger=" + this.trigger + ", reason=" + this.reason + ")";
    }

    public SamsungHealthSyncResult(SyncOutcome status, SyncTrigger trigger, SyncReason syncReason) {
        this.status = status;
        this.trigger = trigger;
        this.reason = syncReason;
    }
}
