/*
 * Outcomes of comparing a scan with the stored snapshot: take a new snapshot, keep waiting, or
 * finish as stable.
 */
package app.elmetra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScanDecision {
    RESET,
    KEEP,
    STABLE;

    private static final EnumEntries $ENTRIES;

    public static EnumEntries<ScanDecision> getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
