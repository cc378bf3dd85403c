package app.download5;

/**
 * Settings page a jump opened, sent by reportSettingJump. type is the numeric code.
 */
public enum LocationSettingTarget {
    APP_PERMISSION_PAGE(0),
    LOCATION_SETTING_PAGE(1);

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());
    private final int type;

    public static r80.a_2<LocationSettingTarget> getEntries() {
        return $ENTRIES;
    }

    LocationSettingTarget(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
