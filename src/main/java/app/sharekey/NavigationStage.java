/*
 * Stages reported through ShareKeyLogger.logNavigationResult, which prints the constant's name;
 * getEntries returns them as Kotlin enum entries.
 */
package app.sharekey;

public enum NavigationStage {
    REQUESTED,
    ARRIVED,
    ROUTE_NOT_FOUND,
    FAILED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<NavigationStage> getEntries() {
        return $ENTRIES;
    }
}
