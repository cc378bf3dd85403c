package run.recovery.store;

public enum SessionStatus {
    ACTIVE,
    INACTIVE,
    CANDIDATE,
    BLOCKED;

    /**
     * Built once from values(), so no per-call array copy happens.
     */
    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<SessionStatus> getEntries() {
        return ENTRIES;
    }
}
