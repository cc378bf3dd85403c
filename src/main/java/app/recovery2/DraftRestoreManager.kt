package app.recovery2

import app.run2.RunRecoveryContext

/**
 * Restores the publish draft of a recovered run note. Each restore is recorded under the note's
 * recovery key in [entries]; only a confirmed entry whose draft id matches the cached draft under
 * the same key gives that draft back. Each map is read and written under its own lock.
 */
internal class DraftRestoreManager(val repository: DraftRepository = DraftRepository()) {
    class Entry(val draftId: String?, val source: String, val confirmed: Boolean)

    class Draft(val id: String)

    class DraftCache {
        val lock = Any()
        val drafts = linkedMapOf<String, Draft>()
    }

    class DraftRepository(val cache: DraftCache = DraftCache())

    val lock = Any()
    val entries = linkedMapOf<String, Entry>()

    // Records the restore of the context's note with the draft cached for it now, if any.
    fun confirmRestore(context: RunRecoveryContext, source: String, confirmed: Boolean) {
        val key = context.noteId ?: return
        val cache = repository.cache
        val draftId = synchronized(cache.lock) { cache.drafts[key]?.id }
        synchronized(lock) { entries[key] = Entry(draftId, source, confirmed) }
    }

    companion object {
        @get:JvmName("lazyInstance") private val instance: DraftRestoreManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DraftRestoreManager() }

        @JvmStatic
        fun getInstance(): DraftRestoreManager = instance
    }
}
