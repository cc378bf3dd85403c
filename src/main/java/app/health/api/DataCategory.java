/*
 * Names the four kinds of health data a caller can ask for, each keyed to its permissions in
 * CategoryPermissions.
 */
package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DataCategory {
    RUN,
    HEART_RATE,
    SLEEP,
    BODY_METRICS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DataCategory> getEntries() {
        return $ENTRIES;
    }
}
