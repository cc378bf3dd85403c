/*
 * Says whether the app is in the foreground or background; CaptureCoordinator allows the wake lock
 * only in BACKGROUND.
 */
package com.dorbevo.sigma.run.notification;

public enum AppVisibility {
    FOREGROUND,
    BACKGROUND;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<AppVisibility> getEntries() {
        return $ENTRIES;
    }
}
