package app.map.polygon;

public enum CaptureMode {
    AUTO,
    DISABLED,
    ENABLED;

    /**
     * Built once from values(), so getEntries always returns the same instance.
     */
    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<CaptureMode> getEntries() {
        return $ENTRIES;
    }
}
