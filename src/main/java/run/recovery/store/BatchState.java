/*
 * Lists the five batch states and exposes them, in declaration order, through one shared entries
 * list.
 */
package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BatchState {
    PENDING,
    IN_FLIGHT,
    RETRYABLE_FAILED,
    ACKED,
    UNKNOWN;

    private static final EnumEntries<BatchState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BatchState> getEntries() {
        return entries;
    }
}
