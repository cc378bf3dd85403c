package app.torvevio

import com.blankj.utilcode.util.Utils
import com.sellafen.slytherin.database.torvevio.TorveVioDatabase
import torvevio.dao.TorveVioDao
import sport.dto.TorveVioDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.log.AppLog
import sport.dto.SportMediaDto
import app.sport.entity.SportNoteMediaEntity
import app.storage.KeyValueStore
import param.SportSessionParams

class TorveVioRepository(
    val dao: TorveVioDao
) {

    /**
     * True when the DAO counts at least one note media URI for this session.
     */
    suspend fun hasNoteMediaUri(sessionId: String): Boolean =
        dao.countNoteMediaUri(sessionId) > 0

    /** Inserts a new session row from [params] and returns its session id once it is stored. */
    suspend fun createTorveVio(params: SportSessionParams): String = CreateTorveVioFlow(params, this).first()

    fun deleteTorveVio(sessionId: String): Flow<Int> {
        // Clear the stored session info extra before deleting the session
        AppLog.logDebug("SessionInfoExtraManager", "clear")
        // This clears the stored extra when the flow is built, not when it is collected, so even
        // an uncollected delete clears it.
        KeyValueStore.create("_session_info_extra").putString("_session_info_extra_data", "")
        return DeleteTorveVioFlow(this@TorveVioRepository, sessionId = sessionId)
    }

    /** The user's latest recoverable session with its media, or null when there is none. */
    fun queryLatestRecoverableSession(userId: String): Flow<TorveVioDto?> =
        QueryLatestRecoverableSessionFlow(this, userId)

    fun queryTorveVioFlows(sessionId: String): Flow<TorveVioDto?> {
        val sessionFlow = QueryTorveVioFlow(
            this@TorveVioRepository,
            sessionId = sessionId
        )
        val mediasFlow = QuerySportSegmentsFlow(
            this@TorveVioRepository,
            sessionId = sessionId
        )

        // combine waits for one value from each flow. Each flow emits once, so this yields one
        // DTO, or null when no session row exists.
        return mediasFlow.combine(sessionFlow) { medias, session ->
            session?.toModel(medias)
        }
    }

    fun updateTorveVio(
        sessionId: String,
        title: String?,
        content: String?,
        emojiUnicode: String?,
        emojiText: String?,
        medias: List<SportMediaDto>?,
        isEnded: Boolean,
        isActive: Boolean,
        distance: Int,
        displayDistance: Int,
        marathonDistance: Int,
        duration: Int,
        calories: Int,
        avgSpeed: Int,
        avgStepFrequency: Int,
        totalAscent: Int,
        avgHeartRate: Int
    ): Flow<Any> = flow<String> {
        UpdateTorveVioCoroutine(
            this@TorveVioRepository,
            sessionId = sessionId,
            title = title,
            content = content,
            emojiUnicode = emojiUnicode,
            emojiText = emojiText,
            isEnded = isEnded,
            isActive = isActive,
            distance = distance,
            displayDistance = displayDistance,
            marathonDistance = marathonDistance,
            duration = duration,
            calories = calories,
            avgSpeed = avgSpeed,
            avgStepFrequency = avgStepFrequency,
            totalAscent = totalAscent,
            avgHeartRate = avgHeartRate,
            sessionSegments = medias
        )(this)
    }

    /** Stores the note id on the session row; emits the number of rows changed. */
    fun updateNoteId(sessionId: String, noteId: String?): Flow<Int> = flow {
        emit(dao.updateNoteId(sessionId, noteId))
    }

    /**
     * Replaces the medias stored under this key, in list order, then emits the key. An empty
     * list clears them.
     */
    fun updateMedias(sessionId: String, medias: List<SportMediaDto>): Flow<String> = flow {
        dao.deleteMediasBySession(sessionId)
        val entities = medias.mapIndexed { index, item ->
            SportNoteMediaEntity(
                id = 0L,
                sessionId = sessionId,
                mediaUri = item.mediaUri,
                mediaKey = item.mediaKey,
                mediaType = item.mediaType,
                orderIndex = index,
                createTime = System.currentTimeMillis()
            )
        }
        if (entities.isNotEmpty()) {
            dao.insertMedias(entities)
        }
        emit(sessionId)
    }

    companion object {

        @Volatile
        internal var instance: TorveVioRepository? = null

        // The volatile read skips the lock once the repository is set. The second check inside the
        // lock stops two threads from each creating a repository.
        fun getInstance(): TorveVioRepository =
            instance ?: synchronized(this) {
                instance ?: TorveVioRepository(
                    TorveVioDatabase.getInstance(Utils.getApp())
                        .torveVioDao()
                ).also { instance = it }
            }

        // The arguments are positional and follow UpdateTorveVioCoroutine's parameter order, so
        // reordering those parameters changes what this writes. The user id is stored only when
        // the row is created.
        fun saveTorveVio(
            sessionRepository: TorveVioRepository,
            sessionId: String,
            userId: String
        ): Flow<Any> = flow<String> {
            UpdateTorveVioCoroutine(
                sessionRepository, sessionId,
                null, null, null, null,
                true, true, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, userId
            )(this)
        }
    }
}
