/*
 * Result of recovering a user-paused run: stays paused, ends automatically, or finds no candidate;
 * getEntries keeps this order.
 */
package run.recovery;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UserPauseRecoveryOutcome {
    PAUSED,
    AUTO_END,
    NO_CANDIDATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<UserPauseRecoveryOutcome> getEntries() {
        return $ENTRIES;
    }
}
