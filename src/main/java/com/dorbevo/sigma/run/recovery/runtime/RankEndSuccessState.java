/*
 * Single-constant enum holding SESSION_RECOVERY; getEntries returns an EnumEntries list built once
 * from values() at class load.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RankEndSuccessState {
    SESSION_RECOVERY;

    private static final EnumEntries<RankEndSuccessState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RankEndSuccessState> getEntries() {
        return $ENTRIES;
    }
}
