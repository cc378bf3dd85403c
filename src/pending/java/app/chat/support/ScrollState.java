package app.chat.support;

import r80.EnumEntries;
import r80.EnumEntriesList;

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
