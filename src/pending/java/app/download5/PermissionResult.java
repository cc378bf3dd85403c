package app.download5;

/**
 * Outcome of one location request chain. DENIED_PRECISE means coarse was granted without fine.
 */
public enum PermissionResult {
    GRANTED(0),
    DENIED_PERMISSION(1),
    DENIED_GPS(2),
    ERROR(3),
    DENIED_PRECISE(4);

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final int type;

    public static r80.a_2<PermissionResult> getEntries() {
        return $ENTRIES;
    }

    PermissionResult(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
