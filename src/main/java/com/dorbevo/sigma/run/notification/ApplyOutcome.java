/*
 * Names three apply results (applied, already applied, stale) and exposes them through getEntries
 * as a cached entries list.
 */
package com.dorbevo.sigma.run.notification;

public enum ApplyOutcome {
    APPLIED,
    ALREADY_APPLIED,
    STALE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ApplyOutcome> getEntries() {
        return $ENTRIES;
    }
}
