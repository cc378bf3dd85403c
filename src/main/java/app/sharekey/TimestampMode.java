/*
 * Two timestamp sources, named OS time and per-process sequence; getEntries returns both.
 */
package app.sharekey;

public enum TimestampMode {
    OS_TIMESTAMP,
    PROCESS_SEQUENCE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TimestampMode> getEntries() {
        return $ENTRIES;
    }
}
