/*
 * Enumerates five review states, each with a fixed integer code from 1 (COMPLETE) to 5 (DELETE)
 * that getValue returns; getEntries exposes the constants in declaration order, and Companion has
 * no members.
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReviewStatus {
    COMPLETE(1),
    CANCEL(2),
    REVIEWING(3),
    RECOVER_PLATFORM_MEDAL(4),
    DELETE(5);

    public static final Companion Companion = new Companion();
    private static final EnumEntries<ReviewStatus> entries = EnumEntriesKt.enumEntries(values());

    private final int value;

    ReviewStatus(int value) {
        this.value = value;
    }

    public static EnumEntries<ReviewStatus> getEntries() {
        return entries;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
    }
}
