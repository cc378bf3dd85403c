package app.sharekey

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.collectClipboardConfig(repository: ShareKeyRepositoryImpl) {
    // Emits exactly one value per collection, after execute returns.
    val result = repository.execute { repository.api.fetchClipboardConfig() }
    emit(result)
}
