/*
 * Results of resolving a share key, logged by name through ShareKeyLogger.logResolveResult;
 * getEntries returns the constants as Kotlin enum entries.
 */
package app.sharekey;

public enum ResolveOutcome {
    CONTENT_CONFIRM_READY,
    SILENT_REDIRECT_READY,
    RETRYABLE_EMPTY_OR_UNSUPPORTED,
    TERMINAL_NON_VALID,
    STALE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ResolveOutcome> getEntries() {
        return $ENTRIES;
    }
}
