/*
 * Three-step progress of content loading, running from pending through active to completed.
 */
package aichat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentLoadState {
    Pending,
    Active,
    Completed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ContentLoadState> getEntries() {
        return $ENTRIES;
    }
}
