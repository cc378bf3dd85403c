/*
 * Tells whether an insert added a row or met a duplicate; getEntries returns both values as
 * EnumEntries.
 */
package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InsertResult {
    INSERTED,
    DUPLICATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InsertResult> getEntries() {
        return $ENTRIES;
    }
}
