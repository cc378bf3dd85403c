/*
 * Where a run's stop came from.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunStopOrigin {
    RUNTIME_CALLBACK,
    EXTERNAL_AFTER_DRAIN;

    /**
     * Built once from values(), shared by every caller.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunStopOrigin> getEntries() {
        return $ENTRIES;
    }

}
