/*
 * States an occurrence can be claimed into; getEntries returns the constants as Kotlin enum
 * entries.
 */
package app.sharekey;

public enum ClaimState {
    CLAIMED,
    NON_VALID,
    DISPLAYED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ClaimState> getEntries() {
        return $ENTRIES;
    }
}
