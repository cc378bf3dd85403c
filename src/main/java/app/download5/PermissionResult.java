/*
 * Outcomes of a location permission request chain, each with a fixed integer type; DENIED_PRECISE
 * marks coarse granted without fine.
 */
package app.download5;

public enum PermissionResult {
    GRANTED(0),
    DENIED_PERMISSION(1),
    DENIED_GPS(2),
    ERROR(3),
    DENIED_PRECISE(4);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int type;

    public static kotlin.enums.EnumEntries<PermissionResult> getEntries() {
        return $ENTRIES;
    }

    PermissionResult(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
