package run.recovery;

import app.enums.ArrayEnumEntryList;
import app.enums.EnumEntryList;

public enum RecoveryStatus {
    RUNNING,
    PAUSED,
    TERMINAL,
    AWAITING_VALIDATION,
    NO_CANDIDATE,
    IDENTITY_MISMATCH,
    BLOCKED,
    FAILED;

    /**
     * Built once from values(). Reordering the constants reorders this list.
     */
    private static final EnumEntryList $ENTRIES = new ArrayEnumEntryList<>(values());

    public static EnumEntryList<RecoveryStatus> getEntries() {
        return $ENTRIES;
    }
}
