/*
 * Four text widths; getEntries returns them in declaration order.
 */
package app.datetime2;

/*
 * 文本宽度
 */
public enum TextWidth {
    LONG,
    SHORT,
    NARROW,
    DEFAULT;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TextWidth> getEntries() {
        return ENTRIES;
    }
}
