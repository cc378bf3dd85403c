package run.recovery.store;

public enum RunAction {
    PREPARE,
    START,
    PAUSE,
    RESUME,
    RECOVER_PAUSED,
    RECOVER_RESUME,
    STOP,
    FINISH,
    SERVER_AUTO_END;

    /**
     * Built once from values(), so getEntries never copies the array.
     */
    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<RunAction> getEntries() {
        return ENTRIES;
    }
}
