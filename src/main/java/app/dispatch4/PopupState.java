/*
 * Lifecycle states of a PopupTask; PopupPredicate's non-zero mode matches only tasks still
 * PREPARING.
 */
package app.dispatch4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PopupState {
    PREPARING,
    READY,
    REJECTED;

    private static final EnumEntries<PopupState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PopupState> getEntries() {
        return $ENTRIES;
    }
}
