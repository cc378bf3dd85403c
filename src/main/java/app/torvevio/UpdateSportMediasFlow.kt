/*
 * When collected with a non-null list, deletes the session's stored medias and inserts the list in
 * order; a null list changes nothing. Either way the session id is emitted.
 */
package app.torvevio

import app.sport.entity.SportNoteMediaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sport.dto.SportMediaDto

fun UpdateSportMediasFlow(medias: List<SportMediaDto>?, sessionId: String, repository: TorveVioRepository): Flow<String> = flow<String> {
    medias?.let {
        repository.dao.deleteMediasBySession(sessionId)
        // orderIndex is list position, so the second item gets 1.
        val mediaEntities = it.mapIndexed { index, media ->
            SportNoteMediaEntity(
                id = 0L,
                sessionId = sessionId, mediaUri = media.mediaUri,
                mediaKey = media.mediaKey, mediaType = media.mediaType,
                orderIndex = index, createTime = System.currentTimeMillis()
            )
        }
        if (mediaEntities.isNotEmpty()) {
            repository.dao.insertMedias(mediaEntities)
        }
    }
    emit(sessionId)
}
