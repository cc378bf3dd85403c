package app.dispatch4;

import r80.EnumEntries;
import r80.EnumEntriesList;

public enum PopupState {
    PREPARING,
    READY,
    REJECTED;

    private static final EnumEntries<PopupState> $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<PopupState> getEntries() {
        return $ENTRIES;
    }
}
