package com.dorbevo.sigma.run.notification;

/**
 * getEntries always returns the one instance built from values() when the class loads.
 */
public enum NotificationKind {
    LEGACY_NOTIFICATION,
    NEW_COMMAND,
    STICKY_NULL,
    INVALID;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<NotificationKind> getEntries() {
        return $ENTRIES;
    }
}
