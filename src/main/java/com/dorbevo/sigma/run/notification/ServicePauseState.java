/*
 * Two service states, active or paused, with getEntries returning the cached constant list.
 */
package com.dorbevo.sigma.run.notification;

public enum ServicePauseState {
    ACTIVE,
    PAUSED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ServicePauseState> getEntries() {
        return $ENTRIES;
    }
}
