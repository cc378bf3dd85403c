/*
 * Enumerates two storage lifetimes, persistent and temporary, with an entries list cached once
 * from values().
 */
package app.download9;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StorageType {
    PERSISTENT,
    TEMPORARY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    StorageType() {
    }

    public static EnumEntries<StorageType> getEntries() {
        return $ENTRIES;
    }
}
