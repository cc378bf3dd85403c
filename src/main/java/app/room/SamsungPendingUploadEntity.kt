/*
 * Holds one queued upload row; create builds a new one stamped with the current time, with
 * retryCount 0 and no lastError.
 */
package app.room

/**
 * 待上传任务实体
 */
public data class SamsungPendingUploadEntity(
    val queueKey: String,
    val userId: String,
    val queueType: String,
    val recordKey: String,
    val payloadJson: String,
    val createdAt: Long,
    val retryCount: Int,
    val lastError: String?,
) {
    public companion object Factory {
        public fun create(
            userId: String,
            uploadType: UploadType,
            recordKey: String,
            payloadJson: String,
        ): SamsungPendingUploadEntity {
            val timestamp = System.currentTimeMillis()
            // A blank userId or recordKey throws IllegalArgumentException, so no entity is built
            // with an empty key part.
            require(userId.isNotBlank()) { "userId must not be blank" }
            require(recordKey.isNotBlank()) { "recordKey must not be blank" }
            // queueKey joins userId, the type's persistedValue and recordKey with colons: user
            // "u1" and record "r9" give "u1:<persistedValue>:r9".
            return SamsungPendingUploadEntity(
                queueKey = "$userId:${uploadType.persistedValue}:$recordKey",
                userId = userId,
                queueType = uploadType.persistedValue,
                retryCount = 0,
                recordKey = recordKey,
                payloadJson = payloadJson,
                lastError = null,
                createdAt = timestamp,
            )
        }
    }
}
