/*
 * Nine ordered categories for how far a moment lies from now, from just now to future, with a
 * Kotlin EnumEntries view built once from values().
 */
package app.cache;

public enum RelativeTimeUnit {
    JUST_NOW,
    MINUTES_AGO,
    HOURS_AGO,
    YESTERDAY,
    DAYS_AGO,
    WEEKS_AGO,
    MONTHS_AGO,
    YEARS_AGO,
    FUTURE;

    public static kotlin.enums.EnumEntries<RelativeTimeUnit> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.EnumEntries<RelativeTimeUnit> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
