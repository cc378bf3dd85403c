/*
 * Whether a run has settled or is blocked.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunSettleState {
    SETTLED,
    BLOCKED;

    /**
     * Built once from values(), so every call shares one list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunSettleState> getEntries() {
        return $ENTRIES;
    }

}
