package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum TimeoutEvent {
    ShowTimeout,
    Finish;

    /**
     * The list is built once from values(), so getEntries always returns this same instance.
     */
    private static final EnumEntries<TimeoutEvent> ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<TimeoutEvent> getEntries() {
        return ENTRIES;
    }
}
