/*
 * Wraps another comparator and breaks its ties by createTime.
 */
package com.dorbevo.sigma.chat.page

import app.chart.model.ChatMessage

/**
 * 同优先级时按 createTime 降序排列。
 */
internal class MessageIdTieBreaker(
    private val delegate: Comparator<ChatMessage>,
) : Comparator<ChatMessage> {
    override fun compare(left: ChatMessage, right: ChatMessage): Int {
        val c = delegate.compare(left, right)
        // On a tie the newer createTime comes first, and null counts as 0 so it sorts last; for
        // example, times 5 and 9 order as 9, 5.
        return if (c != 0) c else {
            (right.createTime ?: 0L).compareTo(left.createTime ?: 0L)
        }
    }
}
