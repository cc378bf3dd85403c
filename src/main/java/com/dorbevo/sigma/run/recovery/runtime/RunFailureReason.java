/*
 * Lists the reasons a run can fail, from source effects and persistence to a fence mismatch, a
 * first-fact timeout or terminal cleanup.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunFailureReason {
    SOURCE_EFFECT_FAILED,
    PERSISTENCE_FAILED,
    PERSISTENCE_FATAL,
    FENCE_MISMATCH,
    FIRST_FACT_TIMEOUT,
    TERMINAL_CLEANUP_FAILED;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunFailureReason> getEntries() {
        return $ENTRIES;
    }

}
