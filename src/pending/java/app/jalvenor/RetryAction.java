package app.jalvenor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum RetryAction {
    RETRY,
    RESET;

    /**
     * Cached once, so callers never get a fresh values() array.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<RetryAction> getEntries() {
        return $ENTRIES;
    }
}
