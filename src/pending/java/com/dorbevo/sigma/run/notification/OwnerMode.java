package com.dorbevo.sigma.run.notification;

/**
 * getEntries returns one shared instance built from values() at class load.
 */
public enum OwnerMode {
    LEGACY,
    NEW,
    IGNORE_LEGACY_FOR_NEW_OWNER,
    RESOLVE_DURABLE_CANDIDATE,
    BLOCKED_NEW_AUTHORITY;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<OwnerMode> getEntries() {
        return $ENTRIES;
    }
}
