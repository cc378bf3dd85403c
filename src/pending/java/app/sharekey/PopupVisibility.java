package app.sharekey;

/**
 * getEntries follows declaration order; reordering changes it.
 */
public enum PopupVisibility {
    SHOWN,
    NOT_SHOWN,
    BLOCKED_INELIGIBLE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<PopupVisibility> getEntries() {
        return $ENTRIES;
    }
}
