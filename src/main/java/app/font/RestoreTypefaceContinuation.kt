/*
 * Returns the shared typeface for the session, restoring it through loadCachedTypeface under
 * restoreMutex when nothing is cached; a null load returns whatever the cache holds by then.
 */
package app.font

import android.graphics.Typeface
import kotlinx.coroutines.sync.withLock

internal suspend fun restoreCachedForSession(): Typeface? {
    CallaRenTypefaceStore.cachedTypeface?.let { return it }
    return CallaRenTypefaceStore.restoreMutex.withLock {
        CallaRenTypefaceStore.cachedTypeface?.let { return@withLock it }
        val loaded = CallaRenTypefaceStore.loadSafely { CallaRenTypefaceStore.loadCachedTypeface() }
            ?: return@withLock CallaRenTypefaceStore.cachedTypeface
        // The first typeface stored wins; later loads reuse it.
        synchronized(CallaRenTypefaceStore) {
            // Locking the store object orders this write against prepareTypeface, which holds a
            // different mutex.
            CallaRenTypefaceStore.cachedTypeface
                ?: loaded.also { CallaRenTypefaceStore.cachedTypeface = it }
        }
    }
}
