/*
 * Holds one message-cost report that is waiting for its reply's receive start time, so it can be
 * sent later. Equality covers all five fields, and pending entries are matched by replyMessageId.
 */
package app.chat.sig

import app.chart.model.ChatMessage

public class PendingReceiveProgress(public val pointId: Int, public val bizModule: String, public val msg: ChatMessage, public val replyMessageId: String, public val receiveTime: Long) {
    override fun toString(): String = "PendingReceiveProgress(pointId=" + pointId.toString() + ", bizModule=" + bizModule + ", msg=" + msg.toString() + ", replyMessageId=" + replyMessageId + ", receiveTime=" + receiveTime.toString() + ")"
    /**
     * The hash combines all five fields with multiplier 31, consistent with equals.
     */
    override fun hashCode(): Int = (((pointId.hashCode() * 31 + bizModule.hashCode()) * 31 + msg.hashCode()) * 31 + replyMessageId.hashCode()) * 31 + receiveTime.hashCode()
    override operator fun equals(other: Any?): Boolean = this === other || other is PendingReceiveProgress && pointId == other.pointId && bizModule == other.bizModule && msg == other.msg && replyMessageId == other.replyMessageId && receiveTime == other.receiveTime
}
