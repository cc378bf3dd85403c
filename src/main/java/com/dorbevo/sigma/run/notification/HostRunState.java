/*
 * Two-state flag for whether the host is running; getEntries returns the Kotlin EnumEntries view
 * built once from values().
 */
package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HostRunState {
    RUNNING,
    NON_RUNNING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HostRunState> getEntries() {
        return $ENTRIES;
    }
}
