/*
 * Enumerates the four capitalization contexts; getEntries returns them in declaration order, built
 * from values().
 */
package app.datetime2;

/**
 * 显示上下文
 */
public enum CapitalizationContext {
    RUNNING_TEXT,
    SENTENCE_START,
    UI_LIST_OR_MENU,
    STAND_ALONE;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<CapitalizationContext> getEntries() {
        return ENTRIES;
    }
}
