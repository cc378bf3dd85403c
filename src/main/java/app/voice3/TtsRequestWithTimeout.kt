/*
 * Suspends until the given deferred completes, then returns its string or rethrows its failure.
 */
package app.voice3

import kotlinx.coroutines.CompletableDeferred

private suspend fun awaitTtsRequest(deferred: CompletableDeferred<String>): String {
    return deferred.await()
}
