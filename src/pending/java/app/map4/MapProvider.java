package app.map4;

/**
 * One provider constant; entries are built once from values().
 */
public enum MapProvider {
    GAODE;

    private static final r80.a_2<MapProvider> ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<MapProvider> getEntries() {
        return ENTRIES;
    }
}
