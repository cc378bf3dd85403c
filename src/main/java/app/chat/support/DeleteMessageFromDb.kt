/*
 * Deletes one stored message row by id through the chat repository's DAO, as a suspend block.
 */
package app.chat.support

import app.log.AppLog
import com.dorbevo.sigma.chat.database.ChatRepositoryProvider
import com.tencent.mars.extracommon.PlatformComm
import kotlinx.coroutines.CoroutineScope

private const val LOG_TAG = "Sig-Page-ViewModel"

class DeleteMessageFromDb(
    val msgId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val ctx = PlatformComm.context
            // Without a platform context nothing is deleted or logged. Any exception from the
            // lookup or the delete is logged and swallowed, so the caller never sees a failure.
            if (ctx != null) {
                val repo = ChatRepositoryProvider.getRepository(ctx)
                repo.messageDao.deleteMessageById(msgId)
            }
        } catch (e: Exception) {
            AppLog.logError(LOG_TAG, "deleteMessage: db delete failed msgId=" + msgId, e)
        }
    }
}
