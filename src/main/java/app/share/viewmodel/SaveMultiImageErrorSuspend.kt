package app.share.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an empty list so collectors get a result instead of the error.
 */
private suspend fun saveMultiImageErrorSuspend(owner: FlowCollector<List<String?>>, throwable: Throwable) {
    throwable.printStackTrace()
    owner.emit(emptyList())
}

/**
 * The catch body that callers pass to a multi-image save flow.
 */
class SaveMultiImageErrorSuspend : suspend (FlowCollector<List<String?>>, Throwable) -> Unit {
    override suspend fun invoke(owner: FlowCollector<List<String?>>, throwable: Throwable) = saveMultiImageErrorSuspend(owner, throwable)
}
