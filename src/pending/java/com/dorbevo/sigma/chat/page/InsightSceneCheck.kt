package com.dorbevo.sigma.chat.page

private class InsightSceneCheck(private val receiver: ChatViewModel) : () -> Boolean {
    /**
     * True only for the run_trend_insight scene; the comparison is exact and case-sensitive.
     */
    override operator fun invoke(): Boolean = receiver.pageArgs.scene == "run_trend_insight"
}
