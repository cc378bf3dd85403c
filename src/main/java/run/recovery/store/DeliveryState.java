/*
 * Four states, in declaration order. RunRecoveryCodec.toSessionEntity parses stored strings with
 * valueOf, so renaming a constant breaks rows saved under the old name.
 */
package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeliveryState {
    PENDING,
    IN_FLIGHT,
    RETRYABLE_FAILED,
    ACKED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DeliveryState> getEntries() {
        return $ENTRIES;
    }
}
