package app.datetime2;

/**
 * 显示上下文
 */
public enum DisplayContext2 {
    /**
     * These constants carry no value; only name and ordinal identify them.
     */
    RUNNING_TEXT,
    SENTENCE_START,
    UI_LIST_OR_MENU,
    STAND_ALONE;

    private static final r80.a_2 ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<DisplayContext2> getEntries() {
        return ENTRIES;
    }
}
