/*
 * Lists eight recovery statuses; getEntries returns an entries list that is created once from
 * values() when the enum loads.
 */
package run.recovery;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum RecoveryStatus {
    RUNNING,
    PAUSED,
    TERMINAL,
    AWAITING_VALIDATION,
    NO_CANDIDATE,
    IDENTITY_MISMATCH,
    BLOCKED,
    FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecoveryStatus> getEntries() {
        return $ENTRIES;
    }
}
