/*
 * What started a sync run.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncTrigger {
    /**
     * In SyncWorkRequests.enqueueSync this trigger always replaces queued work of the same name
     * instead of keeping it.
     */
    AUTHORIZATION,
    FOREGROUND,
    MANUAL,
    PERIODIC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncTrigger> getEntries() {
        return $ENTRIES;
    }
}
