/*
 * Lists the sport lifecycle and realtime event kinds, each with the lowercase string that getValue
 * returns. getEntries returns a cached list of all six constants in declaration order.
 */
package broadcast2;

public enum SportEventType {
    START("start"),
    END("end"),
    LAP("lap"),
    PAUSE("pause"),
    RESUME("resume"),
    REALTIME("realtime");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    SportEventType(String value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<SportEventType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
