/*
 * Room table row for one post session, keyed by its id, with the session's base data stored as a
 * single JSON string.
 */
package app.post.session

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "post_sessions")
data class PostSessionEntity(
    /**
     * 发帖会话id
     */
    @PrimaryKey val id: String,
    /**
     * 当前会话基础数据
     */
    @ColumnInfo(name = "postDataJson") val postDataJson: String,
)
