/*
 * Maps integer day codes to REST_DAY, MATCH_DAY or UNKNOWN and offers helpers that test the kind
 * of day. Companion.fromValue turns a stored number back into a constant by scanning the entries.
 */
package app.school;

import java.util.Iterator;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DayType {
    /**
     * -1 is UNKNOWN's own code, so fromValue(-1) returns UNKNOWN through a direct match rather
     * than the fallback.
     */
    UNKNOWN(-1),
    REST_DAY(1),
    MATCH_DAY(2);

    /**
     * Filled in the static block from values(), so it lists the constants in declaration order.
     */
    private static final EnumEntries<DayType> entries;
    public static final Companion Companion = new Companion();
    private final int value;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    DayType(int value) {
        this.value = value;
    }

    public static EnumEntries<DayType> getEntries() {
        return entries;
    }

    public final int getValue() {
        return value;
    }

    public final boolean isMatchDay() {
        return this == MATCH_DAY;
    }

    public final boolean isRestDay() {
        return this == REST_DAY;
    }

    public static final class Companion {

        // Falls back to UNKNOWN when no entry has the given value.
        public static DayType fromValue(int value) {
            Iterator<DayType> iterator = DayType.getEntries().iterator();
            DayType match = null;
            while (iterator.hasNext()) {
                DayType dayType = iterator.next();
                if (dayType.getValue() == value) {
                    match = dayType;
                    // Codes are distinct, so the first match is the only one. For example,
                    // fromValue(2) stops at MATCH_DAY, while fromValue(0) scans all three
                    // constants and returns UNKNOWN.
                    break;
                }
            }
            return match == null ? DayType.UNKNOWN : match;
        }
    }
}
