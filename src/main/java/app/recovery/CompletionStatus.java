/*
 * Lists three completion outcomes, which separate a failure that can be retried from a final
 * block; getEntries returns them in declaration order.
 */
package app.recovery;

// 完成状态。
public enum CompletionStatus {
    SUCCESS,
    RETRYABLE_FAILURE,
    FINAL_BLOCKED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<CompletionStatus> getEntries() {
        return $ENTRIES;
    }
}
