/*
 * Lists the six permissions a client can request or hold; CategoryPermissions groups them by data
 * category, and getEntries returns them in declaration order.
 */
package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Permission {
    EXERCISE,
    EXERCISE_LOCATION,
    HEART_RATE,
    SLEEP,
    BODY_COMPOSITION,
    ACTIVITY_SUMMARY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Permission> getEntries() {
        return $ENTRIES;
    }
}
