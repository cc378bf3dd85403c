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
}
