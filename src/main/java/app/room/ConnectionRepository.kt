package app.room

/**
 * Clears a user's Samsung sync rows (pending uploads, run receipts) through the sync database's DAO.
 */
class ConnectionRepository(private val dao: SamsungUploadDao) {

    suspend fun clearPending(userId: String) {
        dao.deletePendingByUser(userId)
    }

    /**
     * Returns how many receipts carried [noteId].
     */
    suspend fun clearReceipt(userId: String, noteId: String): Int {
        return dao.deleteReceiptByNoteId(userId, noteId)
    }

    /** Up to [limit] queued uploads of [queueType] for the user; reading leaves them queued. */
    suspend fun pending(userId: String, queueType: UploadType, limit: Int): List<SamsungPendingUploadEntity> {
        return dao.findByQueueType(userId, queueType.persistedValue, limit)
    }

    /** Drops the user's queued uploads of [queueType]; other queue types stay queued. */
    suspend fun clearQueue(userId: String, queueType: UploadType) {
        dao.deletePendingByUserAndQueueType(userId, queueType.persistedValue)
    }

    /** Counts one more retry for the queued uploads [entityIds] (their queue keys). */
    suspend fun markFailed(userId: String, entityIds: Set<String>) {
        dao.incrementRetryCount(userId, entityIds.toList())
    }

    /** Removes the uploaded entries [entityIds] (their queue keys) from the queue. */
    suspend fun markUploaded(userId: String, entityIds: Set<String>) {
        dao.deletePendingByQueueKeys(userId, entityIds.toList())
    }

    suspend fun enqueue(entities: List<SamsungPendingUploadEntity>) {
        dao.insertAll(entities)
    }

    /** Replaces the user's queued runs of the same record keys with [entities] (manual refresh). */
    suspend fun replaceQueue(userId: String, entities: List<SamsungPendingUploadEntity>) {
        dao.enqueueManualRefresh(userId, entities)
    }

    suspend fun fetchRunReceipt(userId: String, recordKey: String): SamsungRunUploadReceiptEntity? {
        return dao.findReceipt(userId, recordKey)
    }

    /** Saves the receipt under hash version 1 and removes the run from the queue. */
    suspend fun markRunUploaded(
        entity: SamsungPendingUploadEntity,
        nextRecordKey: String,
        uploadedAtMillis: Long,
        serverNoteId: String?,
    ) {
        dao.confirmRunUpload(entity, nextRecordKey, 1, uploadedAtMillis, serverNoteId)
    }

    /** A run the backend already holds leaves the queue without another upload. */
    suspend fun markAcknowledged(entity: SamsungPendingUploadEntity) {
        dao.deleteUpload(entity.userId, entity.queueKey, entity.payloadJson)
    }
}
