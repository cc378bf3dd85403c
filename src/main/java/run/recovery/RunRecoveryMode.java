/*
 * Recovery mode chosen for a run: new, legacy or blocked, listed by getEntries in that order.
 */
package run.recovery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunRecoveryMode {
    NEW,
    LEGACY,
    BLOCKED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunRecoveryMode> getEntries() {
        return $ENTRIES;
    }
}
