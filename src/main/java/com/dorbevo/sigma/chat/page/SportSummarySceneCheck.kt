/*
 * Predicate that re-checks isSportSummaryScene on every call.
 */
package com.dorbevo.sigma.chat.page

internal class SportSummarySceneCheck(private val receiver: ChatViewModel) : () -> Boolean {
    override operator fun invoke(): Boolean = receiver.isSportSummaryScene()
}
