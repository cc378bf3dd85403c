package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Reasons a run start is refused.
 */
public enum RunStartRejection {
    NO_SESSION,
    SESSION_CONFLICT,
    INVALID_STATE,
    ACCOUNT_MISMATCH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns one cached list of the entries.
     */
    public static EnumEntries<RunStartRejection> getEntries() {
        return $ENTRIES;
    }

}
