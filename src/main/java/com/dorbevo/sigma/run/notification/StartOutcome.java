/*
 * Lists seven start outcomes, each carrying an integer code from 0 to 6.
 */
package com.dorbevo.sigma.run.notification;

public enum StartOutcome {
    SUCCESS(0),
    NOT_STARTED(1),
    ALREADY_PAUSED(2),
    ALREADY_RUNNING(3),
    RESUME_BLOCKED(4),
    SWITCH_OFF(5),
    STATE_MISMATCH(6);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * The codes match the declaration order here, but getType reads the stored value, so
     * reordering the constants keeps each code.
     */
    private final int type;

    StartOutcome(int type) {
        this.type = type;
    }

    public static kotlin.enums.EnumEntries<StartOutcome> getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
