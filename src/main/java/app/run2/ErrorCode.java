/*
 * Enumerates the error kinds: invalid or missing entry invocation ids, note ids, attempt tokens
 * and their mismatch, entry source, scene, route context and recovery operations. getEntries
 * returns the entries list, built once from values().
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorCode {
    INVALID_ENTRY_INVOCATION_ID,
    INVALID_NOTE_ID,
    MISSING_ENTRY_INVOCATION_ID,
    MISSING_ATTEMPT_TOKEN,
    ATTEMPT_TOKEN_MISMATCH,
    INVALID_ENTRY_SOURCE,
    INVALID_SCENE,
    ROUTE_CONTEXT_MISMATCH,
    MISSING_RECOVERY_OPERATION_ID,
    RECOVERY_OPERATION_NOT_FOUND,
    RECOVERY_NOTE_ID_CONFLICT;

    private static final EnumEntries<ErrorCode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ErrorCode> getEntries() {
        return ENTRIES;
    }
}
