/*
 * Four location display modes combining rotation and centering options; getEntries returns a list
 * built once from values().
 */
package map.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum XYLocationMode {
LOCATION_ROTATE,
LOCATION_ROTATE_NO_CENTER,
FOLLOW_NO_CENTER,
MAP_ROTATE_NO_CENTER;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<XYLocationMode> getEntries() {
        return $ENTRIES;
    }
}
