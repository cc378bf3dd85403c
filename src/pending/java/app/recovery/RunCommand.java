package app.recovery;

// 运行命令类型。
public enum RunCommand {
    /**
     * Order fixes each ordinal() and the order returned by getEntries().
     */
    PREPARE,
    START,
    PAUSE,
    RESUME,
    STOP,
    FINISH,
    RECOVER,
    AUTO_END;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<RunCommand> getEntries() {
        return $ENTRIES;
    }
}
