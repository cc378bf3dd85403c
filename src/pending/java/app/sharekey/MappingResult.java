package app.sharekey;

/**
 * Declaration order is what getEntries returns, so reordering changes iteration order.
 */
public enum MappingResult {
    CONFIG_PENDING,
    DUPLICATE,
    NO_MATCH,
    MATCHED;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<MappingResult> getEntries() {
        return $ENTRIES;
    }
}
