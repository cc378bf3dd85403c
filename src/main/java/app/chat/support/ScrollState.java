/*
 * Enum of four scroll-handling states, with a cached entries list for Kotlin-style iteration over
 * its constants.
 */
package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollState {
    KeepSuppressed,
    AwaitTailLayout,
    EnableAutoFollow,
    RestoreAnchor;

    private static final EnumEntries<ScrollState> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScrollState> getEntries() {
        return ENTRIES;
    }
}
