package run.recovery.store;

public enum InitialState {
    NEW;

    /**
     * Built once from values(); the only constant is NEW.
     */
    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<InitialState> getEntries() {
        return ENTRIES;
    }
}
