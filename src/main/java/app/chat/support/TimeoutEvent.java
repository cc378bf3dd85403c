/*
 * Enum of two timeout events, with a cached entries list for Kotlin-style iteration over its
 * constants.
 */
package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeoutEvent {
    ShowTimeout,
    Finish;

    private static final EnumEntries<TimeoutEvent> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TimeoutEvent> getEntries() {
        return ENTRIES;
    }
}
