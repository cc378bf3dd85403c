/*
 * The four run modes; RunTypeLabels maps them by ordinal, so their declaration order matters.
 */
package app.run3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunType {
    FREE,
    TRAINING,
    DISTANCE,
    DURATION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunType> getEntries() {
        return $ENTRIES;
    }
}
