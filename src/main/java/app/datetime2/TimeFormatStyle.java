/*
 * Two time format styles, each mapped to a camel-case key by getValue; getEntries returns them in
 * declaration order.
 */
package app.datetime2;

/*
 * 时间格式风格
 */
public enum TimeFormatStyle {
    HOUR_MINUTE("hourMinute"),
    HOUR_MINUTE_SECOND("hourMinuteSecond");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    TimeFormatStyle(String value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<TimeFormatStyle> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
