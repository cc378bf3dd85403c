package app.datetime2;

/*
 * 文本宽度
 */
public enum TextWidth {
    LONG,
    SHORT,
    NARROW,
    /**
     * Declared last, so it has the highest ordinal of the four.
     */
    DEFAULT;

    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<TextWidth> getEntries() {
        return ENTRIES;
    }
}
