/*
 * Wraps one share-key resolve request in a cold flow that does nothing until collected; the
 * collector runs the API call through repository.execute, and any exception thrown upstream goes
 * to HandleNetExceptionContinuation, run against the same collector.
 */
package app.sharekey

import app.screenshot.HandleNetExceptionContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun FlowCollector<Any?>.collectResolvedShareKey(
    repository: ShareKeyRepositoryImpl,
    request: ShareKeyResolveRequest
) {
    val result = repository.execute {
        repository.api.resolveShareKey(request)
    }
    // Reached only if execute returns; if it throws, nothing is emitted here and the catch takes
    // over.
    emit(result)
}

/**
 * One resolve call as a cold flow; network errors go through the shared net-exception handler.
 */
fun resolveShareKeyFlow(repository: ShareKeyRepositoryImpl, request: ShareKeyResolveRequest): Flow<Any?> =
    flow<Any?> { collectResolvedShareKey(repository, request) }.catch { e ->
        @Suppress("UNCHECKED_CAST")
        (HandleNetExceptionContinuation(null) as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(this, e)
    }
