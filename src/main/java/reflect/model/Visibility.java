/*
 * The visibility levels that KCallable.getVisibility reports. getEntries returns the same entry
 * list on each call; that list is built once from values() when the enum loads.
 */
package reflect.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Visibility> getEntries() {
        return $ENTRIES;
    }
}
