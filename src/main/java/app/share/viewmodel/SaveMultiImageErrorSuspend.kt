package app.share.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an empty list so collectors get a result instead of the error.
 */
private suspend fun saveMultiImageErrorSuspend(owner: FlowCollector<List<String?>>, throwable: Throwable) {
    throwable.printStackTrace()
    owner.emit(emptyList())
}
