/*
 * Enumerates three exposure modes and exposes them as a Kotlin EnumEntries list built once from
 * values().
 */
package app.resources;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExposurePolicy {
    ALWAYS,
    GP_ONLY,
    TEST_ONLY;

    private static final EnumEntries<ExposurePolicy> entries =EnumEntriesKt.enumEntries(values());
    public static EnumEntries<ExposurePolicy> getEntries() {
        return entries;
    }
}
