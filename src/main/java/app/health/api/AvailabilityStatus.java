/*
 * Enumerates the results an availability check can report, with AVAILABLE first and UNAVAILABLE
 * last; getEntries returns the constants in declaration order.
 */
package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AvailabilityStatus {
    AVAILABLE,
    UNSUPPORTED_ANDROID_VERSION,
    NOT_INSTALLED,
    OLD_SAMSUNG_HEALTH,
    PLATFORM_DISABLED,
    PLATFORM_NOT_INITIALIZED,
    NOT_AUTHORIZED_APP,
    UNAVAILABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AvailabilityStatus> getEntries() {
        return $ENTRIES;
    }
}
