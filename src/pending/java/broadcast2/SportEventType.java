package broadcast2;

public enum SportEventType {
    /**
     * getValue returns these strings, not the constant names. Renaming a constant leaves them
     * unchanged.
     */
    START("start"),
    END("end"),
    LAP("lap"),
    PAUSE("pause"),
    RESUME("resume"),
    REALTIME("realtime");

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final String value;

    SportEventType(String value) {
        this.value = value;
    }

    /**
     * The same entries instance is returned on every call.
     */
    public static r80.a_2<SportEventType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
