/*
 * Categories of diary markers, each carrying a fixed type string. Several type strings group
 * categories under a MILESTONE: or ENVIRONMENT: prefix.
 */
package app.callaren;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiaryMarkerCategory {
    DEFAULT("DEFAULT"),
    MARATHON("MARATHON"),
    NORTHERNMOST("MILESTONE:NORTHERNMOST"),
    SOUTHERNMOST("MILESTONE:SOUTHERNMOST"),
    /**
     * Here, and for MOST_FAMILIAR, DEEP_ROOTS, PHOTO_MEMORY, ELEVATION and FIRST_ROUTE, the type
     * string differs from the constant name. Code that matches against stored or sent values must
     * therefore use getType, not name().
     */
    FASTEST_1KM("MILESTONE:FASTEST_PACE"),
    LONGEST_DISTANCE("MILESTONE:LONGEST_DISTANCE"),
    MOST_FAMILIAR("MILESTONE:FAMILIAR_ROUTE"),
    DEEP_ROOTS("DEEP_HOME"),
    TIME_MEMORY("TIME_MEMORY"),
    PHOTO_MEMORY("PHOTO"),
    FRAGMENT("FRAGMENT"),
    WINDY("ENVIRONMENT:WINDY"),
    HOT_WEATHER("ENVIRONMENT:HOT"),
    COLD_WEATHER("ENVIRONMENT:COLD"),
    ELEVATION("ENVIRONMENT:GAIN"),
    FIRST_ROUTE("FIRST_RUN");

    /**
     * Built once from values() in declaration order and returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;
    /**
     * The Companion holds no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    DiaryMarkerCategory(String str) {
        this.type = str;
    }

    public static EnumEntries<DiaryMarkerCategory> getEntries() {
        return $ENTRIES;
    }

    public final String getType() {
        return this.type;
    }
}
