/*
 * Two actions a paused run can take, pause or resume; getEntries returns the Kotlin EnumEntries
 * list, and Companion is an empty holder with no members.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PauseAction {
    PAUSE,
    RESUME;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static EnumEntries<PauseAction> getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
