/*
 * Six date format styles, each with a camel-case string key returned by getValue; getEntries lists
 * them in declaration order.
 */
package app.datetime2;

/*
 * 日期格式风格
 */
public enum DateFormatStyle {
    MONTH_DAY_NUMERIC("monthDayNumeric"),
    MONTH_DAY_TEXT("monthDayText"),
    YEAR_MONTH_DAY_NUMERIC("yearMonthDayNumeric"),
    YEAR_MONTH_DAY_TEXT("yearMonthDayText"),
    WEEKDAY("weekday"),
    MONTH_DAY_WEEKDAY("monthDayWeekday");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Set once per constant by the constructor and never changed.
     */
    private final String value;

    DateFormatStyle(String value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<DateFormatStyle> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
