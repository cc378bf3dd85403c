/*
 * Emits the dao's row for the session id once when collected, or null if there is none.
 */
package app.torvevio

import app.sport.entity.TorveVioEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun QueryTorveVioFlow(repository: TorveVioRepository, sessionId: String): Flow<TorveVioEntity?> = flow<TorveVioEntity?> {
    emit(repository.dao.queryTorveVio(sessionId))
}
