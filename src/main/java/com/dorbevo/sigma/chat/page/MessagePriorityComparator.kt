/*
 * Sorts messages by ascending candidatePriority.
 */
package com.dorbevo.sigma.chat.page

import app.chart.model.ChatMessage

internal class MessagePriorityComparator : Comparator<ChatMessage> {
    override fun compare(left: ChatMessage, right: ChatMessage): Int {
        // A null priority counts as Int.MAX_VALUE, so priorities 1, null, 3 order as 1, 3, null.
        return (left.candidatePriority ?: Int.MAX_VALUE)
            .compareTo(right.candidatePriority ?: Int.MAX_VALUE)
    }
}
