package app.sharekey

import app.screenshot.HandleNetExceptionContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun FlowCollector<Any?>.collectClipboardConfig(repository: ShareKeyRepositoryImpl) {
    // Emits exactly one value per collection, after execute returns.
    val result = repository.execute { repository.api.fetchClipboardConfig() }
    emit(result)
}

/**
 * The clipboard config call as a cold flow; network errors go through the shared net-exception
 * handler.
 */
fun fetchClipboardConfigFlow(repository: ShareKeyRepositoryImpl): Flow<Any?> =
    flow<Any?> { collectClipboardConfig(repository) }.catch { e ->
        @Suppress("UNCHECKED_CAST")
        (HandleNetExceptionContinuation(null) as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(this, e)
    }
