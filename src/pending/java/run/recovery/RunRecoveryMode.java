package run.recovery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * Three recovery modes; getEntries returns them in declaration order.
 */
public enum RunRecoveryMode {
    NEW,
    LEGACY,
    BLOCKED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<RunRecoveryMode> getEntries() {
        return $ENTRIES;
    }
}
