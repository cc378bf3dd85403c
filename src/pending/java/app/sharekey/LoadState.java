package app.sharekey;

/**
 * getEntries follows declaration order; keep NOT_STARTED first.
 */
public enum LoadState {
    NOT_STARTED,
    IN_FLIGHT,
    COMPLETE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<LoadState> getEntries() {
        return $ENTRIES;
    }
}
