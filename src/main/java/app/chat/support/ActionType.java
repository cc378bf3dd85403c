/*
 * Enum of two action kinds, with a cached entries list for Kotlin-style iteration over its
 * constants.
 */
package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionType {
    Bind,
    CheckIn;

    private static final EnumEntries<ActionType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ActionType> getEntries() {
        return ENTRIES;
    }
}
