/*
 * When collected, deletes this session id through the dao and emits the count it returns.
 */
package app.torvevio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun DeleteTorveVioFlow(repository: TorveVioRepository, sessionId: String): Flow<Int> = flow<Int> {
    val deletedCount = repository.dao.deleteTorveVio(sessionId)
    emit(deletedCount)
}
