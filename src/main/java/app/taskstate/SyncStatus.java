/*
 * Six task sync states; getEntries returns one list, built once from values(), in declaration
 * order.
 */
package app.taskstate;

public enum SyncStatus {
    PENDING,
    COMPLETED,
    MISSED,
    INCOMPLETE,
    REST,
    TERMINATED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SyncStatus> getEntries() {
        return $ENTRIES;
    }
}
