/*
 * Lists five ways of handling run ownership, from legacy and new owners to resolving a durable
 * candidate or blocking on new authority.
 */
package com.dorbevo.sigma.run.notification;

public enum OwnerMode {
    LEGACY,
    NEW,
    IGNORE_LEGACY_FOR_NEW_OWNER,
    RESOLVE_DURABLE_CANDIDATE,
    BLOCKED_NEW_AUTHORITY;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OwnerMode> getEntries() {
        return $ENTRIES;
    }
}
