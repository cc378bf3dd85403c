package run.recovery.store;

public enum HealthStatus {
    HEALTHY,
    FAILED;

    /**
     * Built once from values(), so getEntries shares one list.
     */
    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<HealthStatus> getEntries() {
        return ENTRIES;
    }
}
