package com.dorbevo.sigma.run.notification;

/**
 * Declaration order sets ordinal(), so reordering constants changes any stored ordinals.
 */
public enum RunFailureReason {
    NO_CANDIDATE,
    IDENTITY_MISMATCH,
    BLOCKED,
    TERMINAL,
    INVALID_STATE,
    COMMAND_FAILED,
    NO_RECOVERY_COORDINATOR;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<RunFailureReason> getEntries() {
        return $ENTRIES;
    }
}
