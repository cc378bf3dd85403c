/*
 * Defines the closed set of events the chat list sends outward: text selection, deletion,
 * auto-scroll, height changes, likes, resend, quoting, anchoring, sending, note binding and
 * sport-summary retry. Because the class is sealed, a `when` over ChatEvent can cover every case
 * without an else branch. Most cases are data classes compared field by field; SelectAutoScroll
 * and RetrySportSummary also hold lambdas, so their equality depends on lambda identity.
 * SendMessage has no fields and overrides equals, hashCode and toString so that every instance
 * acts as the same value.
 */
package com.dorbevo.sigma.chat.binder

import android.graphics.Rect
import app.selection.SelectionStatus
import chat.ChatMessageItem

/**
 * Chat 列表交互事件。
 */
sealed class ChatEvent {
    /** 选择状态变化 */
    data class SelectText(
        val item: ChatMessageItem,
        val status: SelectionStatus,
        val selectedText: String
    ) : ChatEvent()

    /** 删除请求 */
    data class RequestDelete(val item: ChatMessageItem) : ChatEvent()

    /** 清除当前文本选择 */
    data class ClearSelection(val item: ChatMessageItem) : ChatEvent()

    /** 关键词点击 */
    data class KeywordClick(val keyword: String) : ChatEvent()

    /** 文本选择自动滚动 */
    data class SelectAutoScroll(
        val item: ChatMessageItem,
        val scrollY: Int,
        val onEnd: () -> Unit
    ) : ChatEvent()

    /** 高度变化 */
    data class HeightChange(
        val messageId: String,
        val newHeight: Int,
        val delta: Int,
        val rect: Rect
    ) : ChatEvent()

    /** 点赞/取消点赞操作 */
    data class LikeChange(
        val item: ChatMessageItem,
        val status: Int
    ) : ChatEvent()

    /** 重新推送 */
    data class RePush(val item: ChatMessageItem) : ChatEvent()

    /** 引用消息 */
    data class ReferMessage(
        val item: ChatMessageItem,
        val referMessage: String
    ) : ChatEvent()

    /** 锚定消息 */
    data class AnchorMessage(val messageId: String) : ChatEvent()

    /** 发送消息 */
    class SendMessage : ChatEvent() {
        // 所有字段恒为空：实例之间总是相等，hashCode 恒为同一值
        override fun equals(other: Any?): Boolean = this === other || other is SendMessage

        /**
         * All instances are equal, so hashCode returns the same value for every instance.
         */
        override fun hashCode(): Int = javaClass.hashCode()

        /**
         * The text is fixed for every instance and lists four fields, each as null, although the
         * class declares no properties.
         */
        override fun toString(): String =
            "SendMessage(message=null, hiddenQuery=null, source=null, sendFrom=null)"
    }

    /** 绑定笔记请求 */
    data class BindNoteRequested(
        val dayId: String,
        val noteId: String,
        val toastText: String
    ) : ChatEvent()

    /** 重试运动总结请求 */
    data class RetrySportSummary(
        val noteId: String,
        val onResult: (Boolean) -> Unit
    ) : ChatEvent()
}
