/*
 * Two recovery choices, RETRY and RESET, returned in declaration order by the cached getEntries
 * list.
 */
package app.jalvenor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RetryAction {
    RETRY,
    RESET;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RetryAction> getEntries() {
        return $ENTRIES;
    }
}
