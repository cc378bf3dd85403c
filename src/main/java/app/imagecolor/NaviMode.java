/*
 * Lists five navigation modes. getEntries returns an immutable list of all the constants, built
 * once from values() when the enum loads.
 */
package app.imagecolor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NaviMode {
    NAVI_WALKING,
    NAVI_RIDING,
    NAVI_DRIVING,
    NAVI_TRANSIT,
    NAVI_MAKE;

    private NaviMode() {}

    public static EnumEntries<NaviMode> getEntries() {
        return ENTRIES;
    }
    private static final EnumEntries<NaviMode> ENTRIES = EnumEntriesKt.enumEntries(values());
}
