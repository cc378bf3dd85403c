package app.taskstate;

public enum SyncStatus {
    PENDING,
    COMPLETED,
    MISSED,
    INCOMPLETE,
    REST,
    TERMINATED;

    /**
     * Built once from values(), so getEntries() returns the same list on every call.
     */
    private static final r80.EnumEntries $ENTRIES = new r80.EnumEntriesList<>(values());

    public static r80.EnumEntries<SyncStatus> getEntries() {
        return $ENTRIES;
    }
}
