/*
 * Holds one media record linked to a session by sessionId.
 */
package app.sport.entity

data class SportNoteMediaEntity(
    val id: Long,
    val sessionId: String,
    val mediaUri: String?,
    val mediaKey: String?,
    val mediaType: Int,
    val orderIndex: Int,
    val createTime: Long,
)
