package app.jalvenor;

import r80.EnumEntries;
import r80.EnumEntriesList;

public enum PageMode {
    NONE,
    LIST,
    DETAIL,
    COLLECTION_LIST,
    COLLECTION_DETAIL;

    /**
     * Cached once, so callers never get a fresh values() array.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<PageMode> getEntries() {
        return $ENTRIES;
    }
}
