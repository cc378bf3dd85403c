/*
 * Outcome of a cleanup attempt: nothing to do, completed, identity mismatch, or blocked;
 * getEntries lists them in declaration order.
 */
package run.recovery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CleanupResult {
    NO_WORK,
    COMPLETED,
    IDENTITY_MISMATCH,
    BLOCKED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CleanupResult> getEntries() {
        return $ENTRIES;
    }
}
