package app.sport2;

/**
 * getValue gives the fixed code: 1 for RUNNING, 2 for CYCLING.
 */
public enum RunMode {
    RUNNING(1),
    CYCLING(2);

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final int value;

    RunMode(int value) {
        this.value = value;
    }

    public static r80.a_2<RunMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
