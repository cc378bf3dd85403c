/*
 * Two-way choice between finalizing and blocking; getEntries returns both in declaration order,
 * FINALIZE first.
 */
package run.recovery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FinalizeOrBlock {
    FINALIZE,
    BLOCK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FinalizeOrBlock> getEntries() {
        return $ENTRIES;
    }
}
