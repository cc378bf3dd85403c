/*
 * Sport types with fixed integer codes, running as 1 and cycling as 2, read through getValue.
 */
package app.sport2;

public enum RunMode {
    RUNNING(1),
    CYCLING(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    RunMode(int value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<RunMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
