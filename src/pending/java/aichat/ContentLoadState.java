package aichat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * Load states of message content. getEntries lists them in declaration order.
 */
public enum ContentLoadState {
    Pending,
    Active,
    Completed;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<ContentLoadState> getEntries() {
        return $ENTRIES;
    }
}
