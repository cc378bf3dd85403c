/*
 * Classifies an incoming notification as legacy, new command, sticky null or invalid, with cached
 * Kotlin entries.
 */
package com.dorbevo.sigma.run.notification;

public enum NotificationKind {
    LEGACY_NOTIFICATION,
    NEW_COMMAND,
    STICKY_NULL,
    INVALID;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<NotificationKind> getEntries() {
        return $ENTRIES;
    }
}
