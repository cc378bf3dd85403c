/*
 * Eight relative-time labels, each with a string key from getValue; the first three keys are
 * singular unit words, so MINUTES_AGO maps to minute.
 */
package app.datetime2;

/*
 * 相对时间标签
 */
public enum RelativeTimeLabel {
    MINUTES_AGO("minute"),
    HOURS_AGO("hour"),
    DAYS_AGO("day"),
    YESTERDAY("yesterday"),
    JUST_NOW("justNow"),
    NOW("now"),
    TODAY("today"),
    TOMORROW("tomorrow");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    RelativeTimeLabel(String value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<RelativeTimeLabel> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
