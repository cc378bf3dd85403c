/*
 * Map provider enum with the single constant GAODE and a cached list of its entries.
 */
package app.map4;

public enum MapProvider {
    GAODE;

    private static final kotlin.enums.EnumEntries<MapProvider> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<MapProvider> getEntries() {
        return ENTRIES;
    }
}
