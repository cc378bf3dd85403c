package app.recovery;

// 完成状态。
public enum CompletionStatus {
    /**
     * Adding new statuses only at the end keeps current ordinals stable.
     */
    SUCCESS,
    RETRYABLE_FAILURE,
    FINAL_BLOCKED;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<CompletionStatus> getEntries() {
        return $ENTRIES;
    }
}
