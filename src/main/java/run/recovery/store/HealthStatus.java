/*
 * Two-value health flag, HEALTHY or FAILED, with its constants also exposed as a cached
 * EnumEntries list.
 */
package run.recovery.store;

public enum HealthStatus {
    HEALTHY,
    FAILED;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<HealthStatus> getEntries() {
        return ENTRIES;
    }
}
