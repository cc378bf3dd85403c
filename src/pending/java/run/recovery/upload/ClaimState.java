package run.recovery.upload;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * States an upload claim can be in.
 */
public enum ClaimState {
    CLAIMED, ACKED, RETRY_SCHEDULED, UNKNOWN, CAS_REJECTED, RECONCILED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<ClaimState> getEntries() {
        return $ENTRIES;
    }
}
