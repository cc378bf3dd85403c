package app.sharekey;

/**
 * getEntries lists the constants in declaration order; keep the order stable.
 */
public enum TimestampMode {
    OS_TIMESTAMP,
    PROCESS_SEQUENCE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<TimestampMode> getEntries() {
        return $ENTRIES;
    }
}
