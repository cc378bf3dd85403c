/*
 * Lists four recovery actions; getEntries returns an entries list that is built once from values()
 * when the enum loads.
 */
package run.recovery;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum RecoveryAction {
    MATERIALIZE_PAUSED,
    RESUMED,
    TERMINAL,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecoveryAction> getEntries() {
        return $ENTRIES;
    }
}
