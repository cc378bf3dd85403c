/*
 * Writes one chat message to the local repository, logging success or failure rather than
 * propagating it.
 */
package com.dorbevo.sigma.chat.page

import app.log.AppLog
import com.dorbevo.sigma.chat.database.ChatRepositoryProvider
import com.tencent.mars.extracommon.PlatformComm
import app.chart.model.ChatMessage

/**
 * 插入消息到数据库
 */
internal class InsertMessageJob(
    private val message: ChatMessage,
) {
    suspend operator fun invoke() {
        try {
            // With no platform context the job returns silently: nothing is inserted and nothing
            // is logged.
            val context = PlatformComm.context ?: return
            ChatRepositoryProvider.getRepository(context).insertMessage(message)
            AppLog.logDebug("Sig-Page-ViewModel", "insertMessageToDatabase: ${message.messageId}")
        } catch (e: Exception) {
            AppLog.logError("Sig-Page-ViewModel", "insertMessageToDatabase: 插入数据库失败", e)
        }
    }
}
