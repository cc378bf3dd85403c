/*
 * Three service restart modes, STICKY, NOT_STICKY and REDELIVER, with entries cached once at class
 * load.
 */
package com.dorbevo.sigma.run.notification;

public enum StartMode {
    STICKY,
    NOT_STICKY,
    REDELIVER;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<StartMode> getEntries() {
        return $ENTRIES;
    }
}
