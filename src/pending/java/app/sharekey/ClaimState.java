package app.sharekey;

/**
 * getEntries follows declaration order, so adding constants in the middle shifts ordinals.
 */
public enum ClaimState {
    CLAIMED,
    NON_VALID,
    DISPLAYED;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<ClaimState> getEntries() {
        return $ENTRIES;
    }
}
