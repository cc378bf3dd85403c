package app.jalvenor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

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
