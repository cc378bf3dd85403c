package app.sharekey

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.collectResolvedShareKey(
    repository: ShareKeyRepositoryImpl,
    request: ShareKeyResolveRequest
) {
    // The request is passed through unchanged; one result is emitted afterwards.
    val result = repository.execute {
        repository.api.resolveShareKey(request)
    }
    emit(result)
}
