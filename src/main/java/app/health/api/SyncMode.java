/*
 * Two-value switch, FULL or CHANGES, passed along with a time window to HealthClient reads.
 */
package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncMode {
    FULL,
    CHANGES;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncMode> getEntries() {
        return $ENTRIES;
    }
}
