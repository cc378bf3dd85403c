package run.recovery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * Repair outcome, also the result type of RecoveryHandle's repairAction.
 */
public enum CleanupResult {
    NO_WORK,
    COMPLETED,
    IDENTITY_MISMATCH,
    BLOCKED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<CleanupResult> getEntries() {
        return $ENTRIES;
    }
}
