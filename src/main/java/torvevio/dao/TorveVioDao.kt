/*
 * Declares the suspend reads and writes on sport sessions and their note media that
 * TorveVioDaoImpl carries out. Each update and delete returns how many rows it changed. The two
 * session queries return null when no row matches, and both media lists come back sorted by
 * order_index.
 */
package torvevio.dao

import app.sport.entity.SportNoteMediaEntity
import app.sport.entity.TorveVioEntity

/**
 * Room access to the sport_sessions rows and their sport_note_medias, as TorveVioRepository's
 * flows use them.
 */
interface TorveVioDao {
    suspend fun insertTorveVio(entity: TorveVioEntity)

    suspend fun queryTorveVio(sessionId: String): TorveVioEntity?

    suspend fun queryLatestRecoverableSession(userId: String): TorveVioEntity?

    suspend fun deleteTorveVio(sessionId: String): Int

    suspend fun upsertSession(sessionId: String, title: String?, content: String?, emojiUnicode: String?, emojiText: String?, isEnded: Boolean, isActive: Boolean, updateTime: Long, distance: Int, displayDistance: Int, marathonDistance: Int, duration: Int, calories: Int, avgSpeed: Int, avgStepFrequency: Int, totalAscent: Int, avgHeartRate: Int): Int

    suspend fun updateMetrics(sessionId: String, sportType: Int, durationSeconds: Int, distanceMeters: Int, calories: Int, currentTime: Long): Int

    suspend fun updateNoteId(sessionId: String, noteId: String?): Int

    suspend fun insertMedias(medias: List<SportNoteMediaEntity>)

    suspend fun querySessionMedias(sessionId: String): List<SportNoteMediaEntity>

    /**
     * type is matched against media_type, so media of other types in the same session are left
     * out.
     */
    suspend fun queryNoteMedias(type: Int, sessionId: String): List<SportNoteMediaEntity>?

    suspend fun deleteMediasBySession(sessionId: String): Int

    suspend fun countNoteMediaUri(sessionId: String): Int
}
