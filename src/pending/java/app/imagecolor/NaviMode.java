package app.imagecolor;

import app.enums.EnumEntries;
import app.enums.EnumEntriesList;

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
    /**
     * Built once from values(), so it keeps declaration order
     */
    private static final EnumEntries<NaviMode> ENTRIES = new EnumEntriesList<>(values());
}
