package com.dorbevo.sigma.connect.samsung.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * AUTHORIZATION makes enqueueSync replace pending work. PERIODIC is the trigger
 * enqueuePeriodicSync always sends.
 */
public enum SyncTrigger {
    AUTHORIZATION,
    FOREGROUND,
    MANUAL,
    PERIODIC;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<SyncTrigger> getEntries() {
        return $ENTRIES;
    }
}
