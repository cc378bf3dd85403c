/*
 * Lists the stages an AI chat message passes through, including the Retry stage that
 * RetryCoroutine sets.
 */
package aichat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AiMessageStage {
    Waiting,
    Thinking,
    Content,
    Completed,
    Retry;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AiMessageStage> getEntries() {
        return $ENTRIES;
    }
}
