/*
 * Stores each glossary response in ConversationRegistry: the item list and the values derived from
 * it by collectAll, both left null when data is missing. It then wakes both callback sets with
 * those values and clears the loaded flag.
 */
package app.evnorex

import app.chat.GlossaryResponse
import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

object GlossaryCollector : FlowCollector<BaseResponse<GlossaryResponse>> {
    override suspend fun emit(value: BaseResponse<GlossaryResponse>) {
        val list = value.data?.getGlossaryConfig()?.getItems()
        ConversationRegistry.conversations = list
        ConversationRegistry.conversationIds = list?.let { ConversationRegistry.collectAll(it) }
        // 获取完成后通知等待中的回调
        ConversationRegistry.notifyIdCallbacks(ConversationRegistry.conversations)
        ConversationRegistry.notifyListCallbacks(ConversationRegistry.conversationIds)
        // 重置加载标记
        ConversationRegistry.loaded = false
    }
}
