/*
 * Lists four command-handling outcomes; getEntries returns them as a Kotlin EnumEntries list in
 * declaration order.
 */
package app.recovery;

// 命令处理结果。
public enum CommandResult {
    SUCCESS,
    REJECTED,
    FAILED,
    STALE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<CommandResult> getEntries() {
        return $ENTRIES;
    }
}
