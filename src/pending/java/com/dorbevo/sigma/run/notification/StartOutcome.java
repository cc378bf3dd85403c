package com.dorbevo.sigma.run.notification;

/**
 * Each code equals the declaration position 0 to 6. getType returns the explicit code, so
 * reordering the constants keeps the codes.
 */
public enum StartOutcome {
    SUCCESS(0),
    NOT_STARTED(1),
    ALREADY_PAUSED(2),
    ALREADY_RUNNING(3),
    RESUME_BLOCKED(4),
    SWITCH_OFF(5),
    STATE_MISMATCH(6);

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final int type;

    StartOutcome(int type) {
        this.type = type;
    }

    public static r80.a_2<StartOutcome> getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
