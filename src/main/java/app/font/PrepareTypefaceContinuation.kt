/*
 * Returns the shared typeface, loading it under prepareMutex only when the cache is empty; the
 * cache is checked again inside the lock so waiting callers reuse the first result.
 */
package app.font

import android.graphics.Typeface
import kotlinx.coroutines.sync.withLock

internal suspend fun prepareTypeface(): Typeface? {
    CallaRenTypefaceStore.cachedTypeface?.let { return it }
    // restoreMutex is a separate lock, so a session restore can load at the same time.
    return CallaRenTypefaceStore.prepareMutex.withLock {
        CallaRenTypefaceStore.cachedTypeface?.let { return@withLock it }
        val loaded = CallaRenTypefaceStore.loadSafely { CallaRenTypefaceStore.loadTypeface() }
            ?: return@withLock CallaRenTypefaceStore.cachedTypeface
        // The first typeface stored wins; later loads reuse it.
        synchronized(CallaRenTypefaceStore) {
            CallaRenTypefaceStore.cachedTypeface
                ?: loaded.also { CallaRenTypefaceStore.cachedTypeface = it }
        }
    }
}
