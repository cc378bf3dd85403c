/*
 * Decodes each batch of long-link down messages as UTF-8 text and routes it by kind. SignalClient
 * runs kind 0 on its single-thread executor for each batch it receives. In that chat path, text is
 * parsed into a ChatMessage. System notifications are split by subtype into a cross-platform
 * event, a badge, or a call to the listener registered in SignalClient.listeners for the
 * conversation; all other chat messages go straight to that listener. Kind 1 decodes a nested
 * recommendation push into RecommendManager's cache, and every other kind passes the raw text to
 * ScreenshotEventManager. Each message is handled inside its own try block, so one bad message
 * does not stop the rest of the batch.
 */
package ralnefen

import app.account3.AccountManager
import app.chart.model.ChatMessage
import app.config11.SigTipsEvent
import app.config11.Caches
import app.config4.ConfigSyncManager
import app.download7.CrossPlatformEventBridge
import app.log.AppLog
import app.longlink.model.PushMessage
import app.recommend.model.RecommendResponse
import app.evnorex.RecommendManager
import app.threads.GsonProvider
import com.dorbevo.sigma.valleno.ScreenshotEventManager
import com.lorvodex.longlink.message.DownMessage
import com.lorvodex.rn.bridge.business.CrossPlatformEvent

/**
 * A null message list makes every branch a no-op, because each branch uses a safe-call forEach.
 */
class MessageDispatchTask(
    val messages: MutableList<DownMessage>?,
    val kind: Int
) : Runnable {
    override fun run() {
        // kind 0: chat stream, 1: recommendation push, other: screenshot events
        when (kind) {
            0 -> {
                // Inside this forEach, return@forEach skips only the current message, and the
                // outer catch also limits a failure to one message.
                messages?.forEach { message ->
                    try {
                        val bytes = message.body
                        // A message with a null body is skipped without logging.
                        if (bytes != null) {
                            val data = String(bytes, Charsets.UTF_8)
                            val chatMessage: ChatMessage
                            try {
                                val gson = GsonProvider.plainGson
                                val token = SignalMessageTypeToken()
                                // The token's type gives Gson the generic ChatMessage target.
                                chatMessage = gson.fromJson(data, token.type)
                            } catch (e: Exception) {
                                // The full raw payload is logged before the message is skipped.
                                AppLog.logError("Sig-Stream", "JSON parse error: ${e.message} data: $data")
                                return@forEach
                            }

                            AppLog.logInfo("Sig-Stream", "Received message: $chatMessage")

                            // Content type 41 carries a system notification
                            if (chatMessage.messageContentType == 41) {
                                // A type-41 message with no notification content is dropped here,
                                // so the system-message log at the end of this branch is not
                                // written.
                                val content = chatMessage.systemNotificationContent ?: return@forEach
                                val subType = content.subType
                                when (subType) {
                                    "SPORT_REPORT_COMPLETE" -> {
                                        val extraData = content.extraData
                                        // The notification's extraData is passed unchanged as the
                                        // payload of the "summaryCompleted" event.
                                        CrossPlatformEventBridge.dispatchEvent(
                                            CrossPlatformEvent("summaryCompleted", extraData)
                                        )
                                        AppLog.logInfo("Sig-Stream", "Sport report complete message received, sent cross-platform event.")
                                    }
                                    "CHAT_LIST_REFRESH" -> {
                                        // When the config flag is false, neither the badge nor the
                                        // listener is touched. When it is true, the listener is
                                        // called whatever isNewForUser returns.
                                        if (ConfigSyncManager.serviceProvider.value == true) {
                                            // isNewForUser stores this message id as the user's
                                            // latest. It returns true only when that id differs
                                            // from the one stored before, so the same refresh
                                            // pushed twice raises one badge. An empty user id
                                            // never badges.
                                            if (SignalClient.isNewForUser(chatMessage, AccountManager.getUserId2())) {
                                                Caches.defaultCache.tryEmit(SigTipsEvent.ShowBadge)
                                            }
                                            // If no listener is registered for the conversation
                                            // id, nothing further happens.
                                            val listener = SignalClient.listeners[chatMessage.conversationId]
                                            listener?.onMessage(chatMessage)
                                        } else {
                                            AppLog.logInfo("Sig-Stream", "CHAT_LIST_REFRESH ignored by config")
                                        }
                                    }
                                    "DISPLAY_LIGHT" -> {
                                        // Only shows the badge. No listener is called.
                                        Caches.defaultCache.tryEmit(SigTipsEvent.ShowBadge)
                                    }
                                    else -> {
                                        val currentSubType = content.subType
                                        // A "training_refresh" subtype is forwarded to the
                                        // conversation listener without a badge. Any other
                                        // unlisted subtype only reaches the log below.
                                        if (currentSubType == "training_refresh" || currentSubType == "CHAT_LIST_REFRESH") {
                                            val listener = SignalClient.listeners[chatMessage.conversationId]
                                            listener?.onMessage(chatMessage)
                                        }
                                    }
                                }
                                // This log runs for every type-41 message that has content,
                                // whichever subtype branch ran.
                                AppLog.logInfo("Sig-Stream", "系统消息：$content")
                            } else {
                                // Content type 51 also triggers a refresh
                                if (chatMessage.messageContentType == 51) {
                                    // The badge is shown before the listener runs.
                                    Caches.defaultCache.tryEmit(SigTipsEvent.ShowBadge)
                                }
                                // Every non-41 chat message reaches the conversation listener,
                                // including type 51 after its badge.
                                val listener = SignalClient.listeners[chatMessage.conversationId]
                                listener?.onMessage(chatMessage)
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.logError("Sig-Stream", "Error processing message: ${e.message}", e)
                    }
                }
            }
            1 -> {
                messages?.forEach { message ->
                    val bytes = message.body
                    if (bytes != null) {
                        val data = String(bytes, Charsets.UTF_8)
                        AppLog.logDebug("Sig-Util-Recommend", "handleRecommendMessage: $data")
                        try {
                            val gson = RecommendManager.gson
                            // Decoding takes two steps. The outer PushMessage carries messageBody
                            // as a JSON string, which is parsed again into a RecommendResponse.
                            val pushMessage = gson.fromJson(data, PushMessage::class.java)
                            val messageBody = pushMessage?.messageBody
                            // A null PushMessage, which Gson returns for empty or "null" input,
                            // and a null or empty body both end here and are logged.
                            if (messageBody.isNullOrEmpty()) {
                                AppLog.logError("Sig-Util-Recommend", "handleRecommendMessage: messageBody is null or empty")
                                return@forEach
                            }
                            val response = gson.fromJson(messageBody, RecommendResponse::class.java)
                            if (response == null) {
                                AppLog.logError("Sig-Util-Recommend", "handleRecommendMessage: failed to parse messageBody")
                                return@forEach
                            }
                            // The parsed response is handed to RecommendManager.updateCache with
                            // the flag set to true.
                            RecommendManager.updateCache(response, true)
                            AppLog.logInfo("Sig-Util-Recommend", "Recommend message handled successfully (from push)")
                        } catch (e: Exception) {
                            // Failures from either parse or from the cache update are logged with
                            // the raw data, and the loop goes on to the next message.
                            AppLog.logError("Sig-Util-Recommend", "JSON parse error: ${e.message}, data: $data")
                        }
                    }
                }
            }
            else -> {
                messages?.forEach { message ->
                    val bytes = message.body
                    if (bytes != null) {
                        val data = String(bytes, Charsets.UTF_8)
                        // Only the first 200 characters are logged, to keep large payloads out of
                        // the log.
                        AppLog.logDebug("ScreenshotEventManager", "收到消息: ${data.take(200)}")
                        try {
                            // The text is passed unparsed, so ScreenshotEventManager does its own
                            // decoding.
                            ScreenshotEventManager.handleMessage(data)
                        } catch (e: Exception) {
                            AppLog.logError("ScreenshotEventManager", "处理消息异常: ${e.message}", e)
                        }
                    }
                }
            }
        }
    }
}
