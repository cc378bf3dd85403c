/*
 * Single-value enum for the first content frame milestone, with its entries list built once from
 * values().
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FrameMilestone {
    FIRST_CONTENT_FRAME;

    private static final EnumEntries<FrameMilestone> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FrameMilestone> getEntries() {
        return ENTRIES;
    }
}
