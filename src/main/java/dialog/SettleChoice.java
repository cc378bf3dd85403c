/*
 * Two choices, CONFIRM and SETTLE; getEntries returns one list of them, built once when the enum
 * loads.
 */
package dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettleChoice {
    CONFIRM,
    SETTLE;

    private static final EnumEntries<SettleChoice> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SettleChoice> getEntries() {
        return $ENTRIES;
    }
}
