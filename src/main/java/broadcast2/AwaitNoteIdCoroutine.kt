/*
 * Suspends until the given deferred note id is completed, then returns it.
 */
package broadcast2

import kotlinx.coroutines.CompletableDeferred

class AwaitNoteIdCoroutine(
    private val noteIdDeferred: CompletableDeferred<String>,
) {
    suspend fun invoke(): String = noteIdDeferred.await()
}
