/*
 * Declares the storage operations for the pending-upload queue and for run receipts, plus two
 * default methods built from them. confirmRunUpload turns a finished RUN upload into a receipt and
 * then removes its queued row. enqueueManualRefresh first clears existing run rows for the given
 * record keys in batches, then inserts the replacement payloads. Implementations supply every
 * abstract query and delete used here.
 */
package app.room

/**
 * 待上传队列 DAO，封装跑步、手工刷新的写入与查询。
 */
public interface SamsungUploadDao {

    public suspend fun countPendingUploads(userId: String, queueType: String): Int

    public suspend fun insertAll(entities: List<SamsungPendingUploadEntity>)

    public suspend fun findByRecordKeys(
        userId: String,
        recordKeys: List<String>,
    ): List<SamsungPendingUploadEntity>

    public suspend fun findStaleRunUploads(userId: String): List<SamsungPendingUploadEntity>

    public suspend fun deleteUpload(
        userId: String,
        queueKey: String,
        payloadJson: String,
    )

    public suspend fun findByQueueType(
        userId: String,
        queueType: String,
        batchSize: Int,
    ): List<SamsungPendingUploadEntity>

    public suspend fun deleteByRecordKeys(userId: String, recordKeys: List<String>)

    public suspend fun findReceipt(userId: String, recordKey: String): SamsungRunUploadReceiptEntity?

    public suspend fun deletePendingByUser(userId: String)

    public suspend fun deletePendingByUserAndQueueType(userId: String, queueType: String): Int

    public suspend fun deletePendingByQueueKeys(userId: String, queueKeys: List<String>): Int

    public suspend fun incrementRetryCount(userId: String, queueKeys: List<String>): Int

    public suspend fun deleteReceiptByNoteId(userId: String, noteId: String): Int

    public suspend fun upsertReceipt(receipt: SamsungRunUploadReceiptEntity)

    public suspend fun deleteRunUploadForManualRefresh(userId: String, recordKeys: List<String>)

    public suspend fun deleteRunUploadByRecordKey(userId: String, recordKey: String)

    public suspend fun confirmRunUpload(
        upload: SamsungPendingUploadEntity,
        payloadHash: String,
        hashVersion: Int,
        confirmedAt: Long,
        noteId: String?,
    ) {
        // A non-RUN upload throws IllegalArgumentException before any lookup or write happens.
        require(upload.queueType == UploadType.RUN.persistedValue) {
            "Only RUN uploads can have a receipt"
        }
        val recordKey = upload.recordKey
        val userId = upload.userId
        // 未传入有效 noteId 时沿用已有收据中的 noteId
        val resolvedNoteId = noteId?.takeIf { it.isNotBlank() }
            ?: findReceipt(userId, recordKey)?.noteId
        upsertReceipt(
            SamsungRunUploadReceiptEntity(
                userId = userId,
                recordKey = recordKey,
                payloadHash = payloadHash,
                hashVersion = hashVersion,
                confirmedAt = confirmedAt,
                noteId = resolvedNoteId,
            )
        )
        // This runs only after upsertReceipt returns, so if the upsert throws, the upload stays
        // queued.
        deleteUpload(upload.userId, upload.queueKey, upload.payloadJson)
    }

    public suspend fun enqueueManualRefresh(
        userId: String,
        payloads: List<SamsungPendingUploadEntity>,
    ) {
        // Every payload must belong to userId and be a RUN upload. An empty list passes this check
        // and then returns on the next line without touching storage.
        require(payloads.all { it.userId == userId && it.queueType == UploadType.RUN.persistedValue }) {
            "Manual refresh must only enqueue RUN uploads for the current user"
        }
        if (payloads.isEmpty()) return

        // 按每批 900 个 recordKey 删除
        payloads.map { it.recordKey }
            .chunked(900)
            .forEach { batch ->
                deleteRunUploadForManualRefresh(userId, batch)
            }

        // The insert happens only after all delete batches finish. For example, 2000 payloads give
        // delete batches of 900, 900 and 200, then one insertAll.
        insertAll(payloads)
    }
}
