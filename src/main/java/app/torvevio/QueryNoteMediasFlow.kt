/*
 * Emits medias of one type for the session as dtos of uri, type and key; a null dao result stays
 * null.
 */
package app.torvevio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sport.dto.SportMediaDto

fun QueryNoteMediasFlow(repository: TorveVioRepository, sessionId: String, type: Int): Flow<List<SportMediaDto>?> = flow<List<SportMediaDto>?> {
    val entities = repository.dao.queryNoteMedias(type, sessionId)
    val dtos = entities?.map { SportMediaDto(it.mediaUri, it.mediaType, it.mediaKey) }
    emit(dtos)
}
