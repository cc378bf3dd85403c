/*
 * Requests the glossary from the chat API and hands each response to GlossaryCollector; on a flow
 * error it wakes both callback sets with null and clears the loaded flag instead.
 */
package app.evnorex

import app.chat.ChatApiHolder
import app.log.AppLog
import app.network.toFlow
import kotlinx.coroutines.flow.catch

/**
 * 触发免问（glossary）接口拉取并写入并发缓存
 */
object GlossaryFetcher {
    private const val TAG = "Sig-Util-Glossary"

    suspend fun fetchGlossary() {
        ChatApiHolder.chatApi().getGlossary()
            .catch { error ->
                AppLog.logError(TAG, "fetchGlossary error", error)
                // 失败时以 null 通知所有回调，并重置加载标记
                ConversationRegistry.notifyIdCallbacks(null)
                ConversationRegistry.notifyListCallbacks(null)
                ConversationRegistry.loaded = false
            }.collect(GlossaryCollector)
    }
}
