/*
 * Three variance kinds: INVARIANT, IN and OUT. getEntries returns the same entry list on each
 * call; that list is built once from values() when the enum loads.
 */
package reflect.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Variance {
    INVARIANT,
    IN,
    OUT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Variance> getEntries() {
        return $ENTRIES;
    }
}
