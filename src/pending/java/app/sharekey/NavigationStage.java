package app.sharekey;

/**
 * getEntries follows declaration order; log output uses name().
 */
public enum NavigationStage {
    REQUESTED,
    ARRIVED,
    ROUTE_NOT_FOUND,
    FAILED;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<NavigationStage> getEntries() {
        return $ENTRIES;
    }
}
