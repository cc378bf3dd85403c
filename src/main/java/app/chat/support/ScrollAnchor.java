/*
 * Two scroll anchor positions: the top of the list, or the bottom of the item just above the
 * input.
 */
package app.chat.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollAnchor {
    Top,
    BottomOfItemAboveInput;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScrollAnchor> getEntries() {
        return $ENTRIES;
    }
}
