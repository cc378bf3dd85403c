package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum ScrollState {
    KeepSuppressed,
    AwaitTailLayout,
    EnableAutoFollow,
    RestoreAnchor;

    private static final EnumEntries<ScrollState> ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<ScrollState> getEntries() {
        return ENTRIES;
    }
}
