/*
 * Coroutine body that collects the view model's refreshFlow into a RecommendCollector for the
 * fragment until the flow completes or the coroutine is cancelled.
 */
package com.dorbevo.sigma.chat.page

import kotlinx.coroutines.CoroutineScope

class RecommendObserveJob(
    private val fragment: ChatFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = fragment.viewModel.refreshFlow
        val recCollector = RecommendCollector(fragment)
        collector.collect(recCollector)
    }
}
