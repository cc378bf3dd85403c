/*
 * Emits the session's media rows from the dao once; queryTorveVioFlows combines this with the
 * session row.
 */
package app.torvevio

import app.sport.entity.SportNoteMediaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun QuerySportSegmentsFlow(repository: TorveVioRepository, sessionId: String): Flow<List<SportNoteMediaEntity>> = flow<List<SportNoteMediaEntity>> {
    emit(repository.dao.querySessionMedias(sessionId))
}
