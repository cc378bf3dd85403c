package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * Passed to fetchChanges and readRecords together with each TimeWindow.
 */
public enum SyncMode {
    FULL,
    CHANGES;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<SyncMode> getEntries() {
        return $ENTRIES;
    }
}
