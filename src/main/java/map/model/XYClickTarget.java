/*
 * What a map click hit: nothing, a POI or a marker; entries are built once.
 */
package map.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum XYClickTarget {
NONE,
POI,
MARKER;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<XYClickTarget> getEntries() {
        return $ENTRIES;
    }
}
