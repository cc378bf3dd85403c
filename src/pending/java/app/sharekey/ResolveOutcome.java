package app.sharekey;

/**
 * getEntries yields these in declaration order; logs use name(), so renames change log text.
 */
public enum ResolveOutcome {
    CONTENT_CONFIRM_READY,
    SILENT_REDIRECT_READY,
    RETRYABLE_EMPTY_OR_UNSUPPORTED,
    TERMINAL_NON_VALID,
    STALE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<ResolveOutcome> getEntries() {
        return $ENTRIES;
    }
}
