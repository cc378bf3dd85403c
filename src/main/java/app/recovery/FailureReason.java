/*
 * Lists the reasons a recovery can fail, with NONE first to mean no failure. The rest cover
 * commands, account and track checks, durability and persistence, the source, the fence, server
 * state, local reads, tail upload, foreground start, wake lock, audio, terminal cleanup and the
 * first-fact timeout. getEntries returns all of them in declaration order.
 */
package app.recovery;

// 恢复失败原因。
public enum FailureReason {
    NONE,
    NO_CANDIDATE,
    INVALID_COMMAND,
    COMMAND_REJECTED,
    COMMAND_FAILED,
    ACCOUNT_MISMATCH,
    TRACK_MISMATCH,
    DURABILITY_BLOCKED,
    PERSISTENCE_FAILED,
    PERSISTENCE_FATAL,
    SOURCE_FAILED,
    FENCE_MISMATCH,
    SERVER_RUNNING_MATCH,
    SERVER_AUTO_END,
    SERVER_NO_ACTIVE,
    SERVER_UNKNOWN,
    SERVER_COVERAGE_MISSING,
    LOCAL_READ_FAILED,
    TAIL_PLAN_FAILED,
    TAIL_IDENTITY_CONFLICT,
    TAIL_UPLOAD_FAILED,
    FOREGROUND_START_FAILED,
    WAKE_LOCK_ACQUIRE_FAILED,
    WAKE_LOCK_REFRESH_FAILED,
    WAKE_LOCK_RENEW_FAILED,
    WAKE_LOCK_RELEASE_FAILED,
    AUDIO_CREATE_FAILED,
    AUDIO_PREPARE_FAILED,
    AUDIO_START_FAILED,
    AUDIO_PLAYER_FAILED,
    AUDIO_HEARTBEAT_FAILED,
    AUDIO_RELEASE_FAILED,
    MEDIA_PLAYBACK_PROMOTE_FAILED,
    TERMINAL_CLEANUP_FAILED,
    FIRST_FACT_TIMEOUT;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<FailureReason> getEntries() {
        return $ENTRIES;
    }
}
