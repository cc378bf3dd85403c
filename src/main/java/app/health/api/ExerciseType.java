/*
 * Lists three running variants plus OTHER as exercise kinds, with getEntries returning them in
 * declaration order.
 */
package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExerciseType {
    RUNNING,
    TRACK_RUNNING,
    TREADMILL,
    OTHER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ExerciseType> getEntries() {
        return $ENTRIES;
    }
}
