package com.dorbevo.sigma.run.notification;

/**
 * getEntries returns one shared instance built from values() at class load.
 */
public enum WaitState {
    PAUSED,
    BLOCKED,
    TERMINAL,
    AWAITING;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<WaitState> getEntries() {
        return $ENTRIES;
    }
}
