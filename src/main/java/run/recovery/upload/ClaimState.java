/*
 * Lists the states an upload claim can be in, from CLAIMED and ACKED through retry, CAS rejection
 * and unknown to reconciled.
 */
package run.recovery.upload;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClaimState {
    CLAIMED, ACKED, RETRY_SCHEDULED, UNKNOWN, CAS_REJECTED, RECONCILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ClaimState> getEntries() {
        return $ENTRIES;
    }
}
