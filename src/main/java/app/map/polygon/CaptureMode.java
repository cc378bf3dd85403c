/*
 * Three capture modes, plus an entry list built once from values() and returned by getEntries.
 */
package app.map.polygon;

public enum CaptureMode {
    AUTO,
    DISABLED,
    ENABLED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<CaptureMode> getEntries() {
        return $ENTRIES;
    }
}
