/*
 * The states a sync run can end in.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncOutcome {
    SUCCESS,
    RETRY,
    FAILURE,
    SKIPPED;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncOutcome> getEntries() {
        return $ENTRIES;
    }
}
