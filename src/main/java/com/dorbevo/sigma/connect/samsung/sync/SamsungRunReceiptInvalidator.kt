/*
 * Clears a deleted note's stored receipt through the repository on the IO dispatcher. The work
 * runs inside SamsungHealthSyncEngine.runForUser for that user, and the method returns how many
 * receipts were cleared.
 */
package com.dorbevo.sigma.connect.samsung.sync

import android.os.Build
import app.log.AppLog
import app.room.ConnectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Clears the Samsung sync receipt of a note when that note is deleted.
 */
class SamsungRunReceiptInvalidator(
    receiptClearer: ConnectionRepository,
) {

    private val receiptClearer: ConnectionRepository = receiptClearer

    private val sdkVersion: Int = Build.VERSION.SDK_INT

    suspend fun onNoteDeleted(
        userId: String,
        noteId: String?,
    ): Int {
        // A blank user id, or a null or blank note id, does nothing and reports zero cleared.
        if (userId.isBlank() || noteId.isNullOrBlank()) {
            return 0
        }
        // Only runs on Android 10 (API 29) and newer
        if (sdkVersion < 29) {
            return 0
        }
        // The count from clearReceipt is logged and passed out as the block's result.
        val cleared = withContext(Dispatchers.IO) {
            SamsungHealthSyncEngine.runForUser(userId) {
                val count = receiptClearer.clearReceipt(userId, noteId)
                AppLog.logInfo(
                    "SamsungRunReceiptInvalidator",
                    "onNoteDeleted: userId=$userId, noteId=$noteId, cleared=$count",
                )
                count
            }
        }
        // If the caller was cancelled while the IO work ran, this throws CancellationException
        // instead of returning the count.
        coroutineContext.ensureActive()
        return cleared
    }
}
