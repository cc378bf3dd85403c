package app.dispatch4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum PopupState {
    PREPARING,
    READY,
    REJECTED;

    private static final EnumEntries<PopupState> $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<PopupState> getEntries() {
        return $ENTRIES;
    }
}
