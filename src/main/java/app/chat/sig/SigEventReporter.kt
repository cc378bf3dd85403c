/*
 * Reports chat message timing and timeout analytics events for one scene, pairing start times with
 * later finish, complete and timeout signals by reply message id. Send starts go into
 * sendStartTimes under the sent message's id, and a reply's replyMessageId is later used to look
 * them up and remove them. Cost and completion reports need a start in receiveStartTimes; without
 * one they are parked in pendingReceives or unmatchedMessages, and clearTracking or
 * removePendingFor drop those leftovers. Key sets capped at 500 entries keep each point reported
 * once per reply, and most report methods return early in the SIT environment.
 */
package app.chat.sig

import android.os.SystemClock
import app.chart.model.ChatMessage
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.storage.KeyValueStore
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import org.json.JSONObject
import app.tracking.TrackEvent2
import app.tracking.TrackEvent2.EventBuilder
import app.tracking.TrackerFactory

public class SigEventReporter(public val scene: String) {
    /**
     * Copied into every builder that newEventBuilder creates, in insertion order.
     */
    public var commonParams: MutableMap<String, String> = LinkedHashMap()
    public val sendStartTimes: MutableMap<String, Long> = LinkedHashMap()
    public val receiveStartTimes: MutableMap<String, Long> = LinkedHashMap()
    public val completedIds: LinkedHashSet<String> = LinkedHashSet()
    /**
     * Holds "pointId:replyId" keys already reported, e.g. "117580:r1", so a cost or completion
     * point fires once per reply; its size is bounded by addUniqueKey.
     */
    public val dedupKeys: LinkedHashSet<String> = LinkedHashSet()
    /**
     * Cost reports waiting for a receive start, keyed "pointId:replyId"; the first report for a
     * key is kept.
     */
    public val pendingReceives: MutableMap<String, PendingReceiveProgress> = LinkedHashMap()
    /**
     * Complete messages that arrived before any receive start existed, keyed by reply id.
     */
    public val unmatchedMessages: MutableMap<String, ChatMessage> = LinkedHashMap()
    /**
     * Reply ids that have already produced a 117581 timeout event.
     */
    public val timeoutKeys: LinkedHashSet<String> = LinkedHashSet()
    /** When the page was entered for each sport-summary note id (elapsedRealtime). */
    public val enterTimes: MutableMap<String, Long> = LinkedHashMap()
    /**
     * Read once at construction; true only when the host_setting store's env value is exactly
     * "sit".
     */
    public val isSitEnv: Boolean = KeyValueStore.create("host_setting").getString("env", "") == "sit"

    /**
     * Common params are put first and the scene last.
     */
    public fun newEventBuilder(): EventBuilder {
        val b: EventBuilder = TrackEvent2.EventBuilder()
        for (entry: MutableMap.MutableEntry<String, String> in this.commonParams.entries) {
            b.put(entry.key, entry.value)
        }
        b.put("scene", this.scene)
        return b
    }

    /**
     * Shared body for the per-reply impression events; callers pass a duration already clamped to
     * zero or more.
     */
    public fun trackMessageEvent(eventId: Int, eventName: String, msg: ChatMessage, replyMessageId: String, durationMs: Long) {
        val b: EventBuilder = newEventBuilder()
        b.eventId = eventId
        b.pageName = "tab_page_ai_qa"
        b.eventName = eventName
        b.eventType = EventType.IMPRESSION
        b.put("message_id", msg.messageId)
        b.put("conv_id", msg.conversationId ?: "")
        b.put("reply_message_id", replyMessageId)
        b.putLong(durationMs, "duration")
        TrackerFactory.getTracker().track(b)
    }

    public fun reportMessageSendStart(msg: ChatMessage) {
        if (this.isSitEnv) {
            AppLog.logInfo("Sig-Event-Helper", "reportMessageSendStart: Skip reporting in SIT environment")
            return
        }
        // Stored under the sent message's own id, which replies later carry as their
        // replyMessageId; a resend with the same id overwrites the earlier start.
        this.sendStartTimes.put(msg.messageId, SystemClock.elapsedRealtime())
        val b: EventBuilder = newEventBuilder()
        b.eventId = 86908
        b.put("source", msg.source ?: "")
        b.put("send_from", msg.localFileName ?: "")
        b.put("content", msg.messageId)
        b.putInt(msg.retryCount, "send_request_count")
        TrackerFactory.getTracker().track(b)
        AppLog.logInfo("Sig-Event-Helper", "reportMessageSendStart: msgId=${msg.messageId}, time=${this.sendStartTimes[msg.messageId]}")
    }

    public fun reportMessageReceivedFinished(msg: ChatMessage, timestamp: Long) {
        if (this.isSitEnv) {
            AppLog.logInfo("Sig-Event-Helper", "reportMessageReceivedFinished: Skip reporting in SIT environment")
            return
        }
        // A message without replyMessageId is not a reply, so nothing is reported.
        val replyId: String = msg.replyMessageId ?: return
        reportMessageCost(117579, "Chatbox_message_finished", msg, timestamp)
        // Removing the start means only the first finished reply for a send yields the 86909
        // event; e.g. start 5000 and timestamp 7200 give a duration of 2200. The 117579 cost above
        // is attempted even when no send start exists.
        val sendStart: Long = this.sendStartTimes.remove(replyId) ?: return
        val b: EventBuilder = newEventBuilder()
        b.eventId = 86909
        b.put("content", replyId)
        b.put("event_name", "longlink_finished")
        b.putLong(timestamp - sendStart, "duration")
        b.putInt(1, "status")
        TrackerFactory.getTracker().track(b)
        AppLog.logInfo("Sig-Event-Helper", "reportMessageReceivedFinished: msgId=${msg.messageId}, remove from waitingReplyMessage")
    }

    public fun reportMessageReplyTimeout(replyMessageId: String, isListRecover: Boolean) {
        if (this.isSitEnv) {
            AppLog.logInfo("Sig-Event-Helper", "reportMessageReplyTimeout: Skip reporting in SIT environment")
            return
        }
        // No start means the send was never recorded or a reply already consumed it; then only
        // leftover state is cleared, except during list recovery, and nothing is reported.
        val sendStart: Long? = this.sendStartTimes.remove(replyMessageId)
        if (sendStart == null) {
            if (!isListRecover) {
                clearTracking(replyMessageId)
            }
            return
        }
        val b: EventBuilder = TrackEvent2.EventBuilder()
        b.eventId = 86909
        b.put("content", replyMessageId)
        b.put("event_name", "timeout")
        b.putLong(SystemClock.elapsedRealtime() - sendStart, "duration")
        b.putInt(0, "status")
        val tag: String? = if (isListRecover) "list_recover" else null
        if (tag != null) {
            b.put("timeout_type", tag)
        }
        TrackerFactory.getTracker().track(b)
        // List recovery keeps receive and pending state so later replies can still be matched.
        if (!isListRecover) {
            clearTracking(replyMessageId)
        }
        // The timeout is also sent as a failed chat_with_sig custom event through SolarEngine.
        val props = JSONObject().apply {
            put("is_success", false)
        }
        val event = SECustomEventModel("chat_with_sig", null, props)
        SolarEngineManager.getInstance().track(event)
        AppLog.logInfo("SolarEngineHelper", "trackChatWithSig: isSuccess=false")
        AppLog.logInfo("Sig-Event-Helper", "reportMessageReplyTimeout: msgId=$replyMessageId")
    }

    public fun reportReplyComplete(msg: ChatMessage) {
        val replyId: String = msg.replyMessageId ?: return
        val completeKey: String = "117580:${replyId}"
        // A completion already reported for this reply means this message is a repeat, so only its
        // leftover state is cleared.
        if (this.dedupKeys.contains(completeKey)) {
            clearTracking(replyId)
            return
        }
        val receiveStart: Long? = this.receiveStartTimes.remove(replyId)
        if (receiveStart == null) {
            // Parked without setting the dedup key, so a later call can still report once a start
            // exists.
            this.unmatchedMessages.putIfAbsent(replyId, msg)
            return
        }
        addUniqueKey(completeKey, this.dedupKeys)
        val receiveCost: Long = SystemClock.elapsedRealtime() - receiveStart
        // A negative difference is reported as 0.
        trackMessageEvent(117580, "Chatbox_message_complete", msg, replyId, if (receiveCost < 0L) 0L else receiveCost)
        // Once complete, queued cost reports for this reply are no longer needed.
        removePendingFor(replyId)
    }

    public fun reportSendInterruptToast(interruptType: String) {
        val b: EventBuilder = newEventBuilder()
        b.eventId = 105672
        b.eventName = "Chatbox_sig_loading_toast_show"
        b.eventType = EventType.IMPRESSION
        b.put("interrupt_type", interruptType)
        TrackerFactory.getTracker().track(b)
        AppLog.logInfo("Sig-Event-Helper", "reportSigSendInterruptToast: type=$interruptType")
    }

    public fun reportMessageTimeout(msg: ChatMessage, replyMessageId: String, isRecover: Boolean) {
        if (this.isSitEnv) return
        // A false result means this reply already timed out, so at most one 117581 event is sent
        // per reply while its key stays among the newest 500.
        if (!addUniqueKey(replyMessageId, this.timeoutKeys)) return
        val b: EventBuilder = newEventBuilder()
        b.eventId = 117581
        b.pageName = "tab_page_ai_qa"
        b.eventName = "Chatbox_message_timeout"
        b.eventType = EventType.IMPRESSION
        b.put("message_id", msg.messageId)
        b.put("conv_id", msg.conversationId ?: "")
        b.put("reply_message_id", replyMessageId)
        b.putBoolean("is_recover", isRecover)
        TrackerFactory.getTracker().track(b)
    }

    public fun reportMessageCost(pointId: Int, bizModule: String, msg: ChatMessage, timestamp: Long) {
        val replyMessageId: String = msg.replyMessageId ?: return
        // Point and reply are combined, e.g. 117579 and "r1" give "117579:r1", so different points
        // for the same reply are deduplicated separately.
        val replyMessageId2: String = "${pointId}:${replyMessageId}"
        if (this.dedupKeys.contains(replyMessageId2)) return
        // The start is read, not removed, so other points and the completion can still use it.
        val start: Long? = this.receiveStartTimes.get(replyMessageId)
        if (start == null) {
            this.pendingReceives.putIfAbsent(replyMessageId2, PendingReceiveProgress(pointId, bizModule, msg, replyMessageId, timestamp))
            return
        }
        addUniqueKey(replyMessageId2, this.dedupKeys)
        val cost: Long = timestamp - start
        trackMessageEvent(pointId, bizModule, msg, replyMessageId, if (cost < 0L) 0L else cost)
    }

    public fun removePendingFor(id: String) {
        // Matches on the stored reply id, so entries for every point of that reply are removed.
        this.pendingReceives.entries.removeAll { it.value.replyMessageId == id }
    }

    /**
     * Drops the receive start, the unmatched completion and the pending costs for a reply; dedup
     * keys and the send start are left in place.
     */
    public fun clearTracking(replyMessageId: String) {
        this.receiveStartTimes.remove(replyMessageId)
        this.unmatchedMessages.remove(replyMessageId)
        removePendingFor(replyMessageId)
    }

    /**
     * Value holder of a url and a count, with equality on both.
     */
    public class ActivityTagExposure(public val url: String, public val count: Int) {
        override fun toString(): String = "ActivityTagExposure(url=" + url + ", count=" + count.toString() + ")"
        override fun hashCode(): Int = url.hashCode() * 31 + count.hashCode()
        override operator fun equals(other: Any?): Boolean = this === other || other is ActivityTagExposure && url == other.url && count == other.count
    }

    companion object {
        // Adds the key; once more than 500 keys are held, the oldest one is evicted.
        @JvmStatic
        public fun addUniqueKey(key: String, target: MutableSet<String>): Boolean {
            // A duplicate key returns false and leaves the set unchanged. For the
            // insertion-ordered sets used here, first() is the oldest key, so adding the 501st new
            // key removes the first-added one and leaves 500.
            if (!target.add(key)) return false
            if (target.size > 500) {
                target.remove(target.first())
            }
            return true
        }

        @JvmStatic
        public fun reportMessageListCost(helper: SigEventReporter, durationMs: Long, scene: String, success: Boolean, serverMsg: String, serverCode: Int) {
            if (helper.isSitEnv) {
                AppLog.logInfo("Sig-Event-Helper", "reportMessageListCost: Skip reporting in SIT environment")
                return
            }
            val b: EventBuilder = helper.newEventBuilder()
            b.eventId = 86909
            b.put("scene", scene)
            b.put("event_name", "history")
            b.putLong(durationMs, "duration")
            b.putInt(if (success) 1 else 0, "status")
            b.put("server_msg", serverMsg)
            b.putInt(serverCode, "server_code")
            b.put("note_id", "")
            b.putInt(0, "report_status")
            TrackerFactory.getTracker().track(b)
            AppLog.logInfo("Sig-Event-Helper", "reportMessageListCost: scene=$scene, cost=$durationMs, success=$success, errorMsg=$serverMsg, errorCode=$serverCode")
        }
    }
}
