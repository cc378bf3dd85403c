/*
 * Possible mapping outcomes, held in ShareKeySlot.state; getEntries returns the constants as
 * Kotlin enum entries.
 */
package app.sharekey;

public enum MappingResult {
    CONFIG_PENDING,
    DUPLICATE,
    NO_MATCH,
    MATCHED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<MappingResult> getEntries() {
        return $ENTRIES;
    }
}
