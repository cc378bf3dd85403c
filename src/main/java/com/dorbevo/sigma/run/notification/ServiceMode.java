/*
 * Two service modes, NEW and LEGACY, with getEntries returning the EnumEntries list built from
 * values().
 */
package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServiceMode {
    NEW,
    LEGACY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ServiceMode> getEntries() {
        return $ENTRIES;
    }
}
