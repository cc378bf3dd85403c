/*
 * Lists the eight run commands, PREPARE through AUTO_END; getEntries returns them as an
 * EnumEntries list in declaration order.
 */
package app.recovery;

// 运行命令类型。
public enum RunCommand {
    PREPARE,
    START,
    PAUSE,
    RESUME,
    STOP,
    FINISH,
    RECOVER,
    AUTO_END;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<RunCommand> getEntries() {
        return $ENTRIES;
    }
}
