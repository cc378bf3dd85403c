package app.download9;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum StorageType {
    PERSISTENT,
    TEMPORARY;

    /**
     * Built once from values(), and getEntries returns this shared list.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    StorageType() {
    }

    public static EnumEntries<StorageType> getEntries() {
        return $ENTRIES;
    }
}
