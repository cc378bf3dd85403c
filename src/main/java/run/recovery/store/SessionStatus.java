/*
 * Four session states, ACTIVE, INACTIVE, CANDIDATE and BLOCKED, with a cached EnumEntries list of
 * them.
 */
package run.recovery.store;

public enum SessionStatus {
    ACTIVE,
    INACTIVE,
    CANDIDATE,
    BLOCKED;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SessionStatus> getEntries() {
        return ENTRIES;
    }
}
