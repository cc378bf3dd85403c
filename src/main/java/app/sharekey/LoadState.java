/*
 * Progress of a one-time load: not begun, running, or finished; getEntries returns the constants.
 */
package app.sharekey;

public enum LoadState {
    NOT_STARTED,
    IN_FLIGHT,
    COMPLETE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<LoadState> getEntries() {
        return $ENTRIES;
    }
}
