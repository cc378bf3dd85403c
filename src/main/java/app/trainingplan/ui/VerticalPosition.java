/*
 * Three vertical placements, TOP, MIDDLE and BOTTOM, that are passed to the month screen
 * composables.
 */
package app.trainingplan.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerticalPosition {
    TOP,
    MIDDLE,
    BOTTOM;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<VerticalPosition> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VerticalPosition> getEntries() {
        return ENTRIES;
    }

    VerticalPosition() {
    }
}
