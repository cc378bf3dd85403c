/*
 * Predicate: true only for the run_trend_insight chat scene.
 */
package com.dorbevo.sigma.chat.page

internal class InsightSceneCheck(private val receiver: ChatViewModel) : () -> Boolean {
    override operator fun invoke(): Boolean = receiver.pageArgs.chatScene == "run_trend_insight"
}
