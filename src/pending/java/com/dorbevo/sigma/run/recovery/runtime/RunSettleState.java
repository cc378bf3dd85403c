package com.dorbevo.sigma.run.recovery.runtime;

import r80.EnumEntries;
import r80.EnumEntriesList;

/**
 * Two outcomes. The entries list is built once from values().
 */
public enum RunSettleState {
    SETTLED,
    BLOCKED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries<RunSettleState> getEntries() {
        return $ENTRIES;
    }

}
