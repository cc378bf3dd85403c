/*
 * Predicate that keeps only ChatMessageItem events from an untyped stream.
 */
package com.dorbevo.sigma.chat.page

import chat.ChatMessageItem

internal class StreamEventFilter : (Any) -> Boolean {
    override operator fun invoke(it: Any): Boolean {
        return it is ChatMessageItem
    }
}
