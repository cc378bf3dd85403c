/*
 * Loads the verified typeface on the IO dispatcher, downloading it when missing, and discards the
 * result.
 */
package app.font

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.prefetchTypeface() {
    withContext(Dispatchers.IO) {
        CallaRenTypefaceStore.loadTypeface { predicate -> loadVerifiedTypeface(predicate) }
    }
}
