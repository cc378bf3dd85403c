/*
 * Emits the latest recoverable session as a dto with its medias, or null when the dao finds none.
 */
package app.torvevio

import sport.dto.TorveVioDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun QueryLatestRecoverableSessionFlow(repository: TorveVioRepository, sessionId: String): Flow<TorveVioDto?> = flow<TorveVioDto?> {
    val torveVioEntity = repository.dao.queryLatestRecoverableSession(sessionId)
    if (torveVioEntity == null) {
        emit(null)
        return@flow
    }

    // Medias are looked up by the found row's session id.
    val medias = repository.dao.querySessionMedias(torveVioEntity.sessionId)
    val torveVioDto = torveVioEntity.toModel(medias)
    emit(torveVioDto)
}
