/*
 * Names which system settings page a guide opened, each with a fixed integer type, for the
 * setting-jump tracking event.
 */
package app.download5;

public enum LocationSettingTarget {
    APP_PERMISSION_PAGE(0),
    LOCATION_SETTING_PAGE(1);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int type;

    public static kotlin.enums.EnumEntries<LocationSettingTarget> getEntries() {
        return $ENTRIES;
    }

    LocationSettingTarget(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
