/*
 * Keeps one user's Samsung Health sync state in a key-value store opened per user. Instants are
 * saved as epoch milliseconds, and empty or missing entries read back as null or empty. A run sync
 * is first recorded as a pending cursor, token and manual flag. completeFinalCommit clears that
 * pending state and keeps the token as the last completed one, but only when the token matches.
 */
package app.room

import app.storage.KeyValueStore
import java.time.Instant

/**
 * [SyncSession] kept in a key-value store of its own for each user ("samsung_health_sync_<userId>").
 */
class UserSyncStore(val userId: String) : SyncSession {

    /**
     * Lazy, so the store is opened on first use rather than when the object is built.
     */
    private val store: KeyValueStore by lazy {
        KeyValueStore.create("samsung_health_sync_$userId")
    }

    override var isEnabled: Boolean
        get() = store.getBoolean(KEY_ENABLED, false)
        set(value) = store.putBoolean(KEY_ENABLED, value)

    /**
     * A missing or empty value gives null, and so does a stored name that matches no
     * ConnectionState constant, so this never throws.
     */
    override fun status(): ConnectionState? =
        store.getString(KEY_STATUS, "").takeIf { !it.isNullOrEmpty() }
            ?.let { name -> ConnectionState.values().firstOrNull { it.name == name } }

    override fun setStatus(state: ConnectionState) = store.putString(KEY_STATUS, state.name)

    override fun scopes(): Set<String> = store.getStringSet(KEY_SCOPES)?.toSet() ?: emptySet()

    override fun setScopes(scopes: Set<String>) = store.putStringSet(KEY_SCOPES, scopes)

    override fun lastError(): String? = store.getString(KEY_LAST_ERROR, "").takeIf { !it.isNullOrEmpty() }

    override fun readCursor(): Instant? = readInstant(KEY_HEALTH_CURSOR)

    override fun saveCursor(cursor: Instant) = store.putLong(KEY_HEALTH_CURSOR, cursor.toEpochMilli())

    override fun readLastCursor(): Instant? = readInstant(KEY_RUN_CURSOR)

    override fun commitCursor(cursor: Instant) = store.putLong(KEY_RUN_CURSOR, cursor.toEpochMilli())

    override fun resetRunCursor() = store.remove(KEY_RUN_CURSOR)

    override fun resetHealthCursor() = store.remove(KEY_HEALTH_CURSOR)

    override fun recordSync(start: Instant, traceId: String?, manual: Boolean) {
        store.putLong(KEY_PENDING_CURSOR, start.toEpochMilli())
        store.putBoolean(KEY_PENDING_MANUAL, manual)
        // A null traceId removes the old token, so a token from an earlier sync is never paired
        // with this new pending cursor.
        if (traceId != null) store.putString(KEY_PENDING_TOKEN, traceId) else store.remove(KEY_PENDING_TOKEN)
    }

    /**
     * Only reads the pending cursor; nothing is cleared until completeFinalCommit succeeds.
     */
    override fun beginFinalCommit(): Instant? = readInstant(KEY_PENDING_CURSOR)

    override fun readFinalCommitToken(): String? = store.getString(KEY_PENDING_TOKEN, "").takeIf { !it.isNullOrEmpty() }

    // A manual sync reads a fixed window, so only a scheduled sync needs its commit confirmed.
    override fun requiresFinalCommit(): Boolean =
        store.contains(KEY_PENDING_CURSOR) && !store.getBoolean(KEY_PENDING_MANUAL, false)

    override fun completeFinalCommit(token: String) {
        // A token that differs, for example because a later recordSync replaced it, changes
        // nothing and leaves the pending state in place.
        if (token == readFinalCommitToken()) {
            clearPending()
            store.putString(KEY_COMPLETED_TOKEN, token)
        }
    }

    override fun lastCompletedToken(): String? = store.getString(KEY_COMPLETED_TOKEN, "").takeIf { !it.isNullOrEmpty() }

    override fun clearPending() {
        store.remove(KEY_PENDING_CURSOR)
        store.remove(KEY_PENDING_TOKEN)
        store.remove(KEY_PENDING_MANUAL)
    }

    override fun clear() = store.clearAll()

    /**
     * The contains check keeps a missing key from reading as the 0L default, which would give
     * Instant.EPOCH instead of null.
     */
    private fun readInstant(key: String): Instant? =
        if (store.contains(key)) Instant.ofEpochMilli(store.getLong(key, 0L)) else null

    private companion object {
        const val KEY_ENABLED = "enabled"
        const val KEY_STATUS = "status"
        const val KEY_SCOPES = "scopes"
        const val KEY_LAST_ERROR = "last_error"
        const val KEY_HEALTH_CURSOR = "health_cursor"
        const val KEY_RUN_CURSOR = "run_cursor"
        const val KEY_PENDING_CURSOR = "pending_cursor"
        const val KEY_PENDING_TOKEN = "pending_token"
        const val KEY_PENDING_MANUAL = "pending_manual"
        const val KEY_COMPLETED_TOKEN = "completed_token"
    }
}
