/*
 * Seven rejection reasons carried by AdoptionResult.Rejected; RunFailures flags four as
 * non-retryable, but not BLOCKED, COMMAND_FAILED or NO_RECOVERY_COORDINATOR.
 */
package com.dorbevo.sigma.run.notification;

public enum RunFailureReason {
    NO_CANDIDATE,
    IDENTITY_MISMATCH,
    BLOCKED,
    TERMINAL,
    INVALID_STATE,
    COMMAND_FAILED,
    NO_RECOVERY_COORDINATOR;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<RunFailureReason> getEntries() {
        return $ENTRIES;
    }
}
