/*
 * Three popup display results: shown, not shown, or blocked as ineligible; getEntries returns the
 * constants as Kotlin enum entries.
 */
package app.sharekey;

public enum PopupVisibility {
    SHOWN,
    NOT_SHOWN,
    BLOCKED_INELIGIBLE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PopupVisibility> getEntries() {
        return $ENTRIES;
    }
}
