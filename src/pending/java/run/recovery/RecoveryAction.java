package run.recovery;

import app.enums.ArrayEnumEntryList;
import app.enums.EnumEntryList;

public enum RecoveryAction {
    MATERIALIZE_PAUSED,
    RESUMED,
    TERMINAL,
    NONE;

    /**
     * Built once from values(), so it follows declaration order.
     */
    private static final EnumEntryList $ENTRIES = new ArrayEnumEntryList<>(values());

    public static EnumEntryList<RecoveryAction> getEntries() {
        return $ENTRIES;
    }
}
