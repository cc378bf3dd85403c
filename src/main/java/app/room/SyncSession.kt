package app.room

import java.time.Instant

/**
 * Per-user Samsung Health sync state: enabled flag, binding state, granted scopes and the
 * health (metric) and run cursors, and the run sync recorded but not yet committed (the pending commit).
 */
interface SyncSession {
    var isEnabled: Boolean

    fun status(): ConnectionState?

    fun setStatus(state: ConnectionState)

    fun scopes(): Set<String>

    fun setScopes(scopes: Set<String>)

    fun lastError(): String?

    fun readCursor(): Instant?

    fun saveCursor(cursor: Instant)

    fun readLastCursor(): Instant?

    fun commitCursor(cursor: Instant)

    fun resetRunCursor()

    fun resetHealthCursor()

    fun recordSync(start: Instant, traceId: String?, manual: Boolean)

    fun beginFinalCommit(): Instant?

    fun readFinalCommitToken(): String?

    fun requiresFinalCommit(): Boolean

    fun completeFinalCommit(token: String)

    fun lastCompletedToken(): String?

    fun clearPending()

    fun clear()
}
