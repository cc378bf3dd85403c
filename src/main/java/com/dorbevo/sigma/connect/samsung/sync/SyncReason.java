/*
 * Reasons that can accompany a sync result, covering account, platform, access, network, SDK,
 * queue and grant cases. SamsungHealthSyncResult holds at most one reason, possibly none.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncReason {
    DISABLED,
    ACCOUNT_CHANGED,
    PLATFORM_UNAVAILABLE,
    ACCESS_DENIED,
    NETWORK,
    SDK,
    QUEUE_REMAINS,
    PARTIAL_REJECT,
    INVALID_QUEUE,
    GRANT_NOT_BOUND,
    INTERNAL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncReason> getEntries() {
        return $ENTRIES;
    }
}
