/*
 * Two-valued insert result, inserted or duplicate, with entries listing both in declaration order.
 */
package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InsertOutcome {
    INSERTED,
    DUPLICATE;

    private static final EnumEntries<InsertOutcome> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InsertOutcome> getEntries() {
        return entries;
    }
}
