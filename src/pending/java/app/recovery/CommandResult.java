package app.recovery;

// 命令处理结果。
public enum CommandResult {
    /**
     * Reordering these constants changes each ordinal and the order of getEntries().
     */
    SUCCESS,
    REJECTED,
    FAILED,
    STALE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<CommandResult> getEntries() {
        return $ENTRIES;
    }
}
