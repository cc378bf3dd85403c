/*
 * Four phases of a run, namely running, paused, terminal and recovering; getEntries returns the
 * EnumEntries list built once from values().
 */
package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunPhase {
    RUNNING,
    PAUSED,
    TERMINAL,
    RECOVERING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunPhase> getEntries() {
        return $ENTRIES;
    }
}
