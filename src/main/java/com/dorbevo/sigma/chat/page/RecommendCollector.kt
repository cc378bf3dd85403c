/*
 * Handles each recommendation update for the empty state. It skips the update when the empty view
 * already shows recommendations. Otherwise it binds the items on the UI thread and reports an
 * impression event through the tracker.
 */
package com.dorbevo.sigma.chat.page

import app.zalnoren.proto.EventType
import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector
import app.tracking.TrackerFactory

class RecommendCollector(
    private val fragment: ChatFragment
) : FlowCollector<ChatViewModel.RecommendCacheData> {

    override suspend fun emit(value: ChatViewModel.RecommendCacheData) {
        val activeEmptyView = fragment.emptyView
        // With no empty view the check counts as not showing, and the bind below then does nothing
        // through the safe call.
        val showingRecommendData = activeEmptyView?.hasRecommendData ?: false
        if (showingRecommendData) {
            AppLog.logDebug(
                fragment.logTag(),
                "emptyRecommendEvent: 空态已展示推荐词，忽略"
            )
        } else {
            fragment.runOnUiThreadSafely { fragment.emptyView?.bindSuggestions(value.items) }
            // Only report the impression when there are recommendations to show
            if (!value.items.isNullOrEmpty()) {
                val event = fragment.eventHelper.newEventBuilder().apply {
                    eventId = 89531
                    eventType = EventType.IMPRESSION
                }
                TrackerFactory.getTracker().report(event)
                AppLog.logInfo("Sig-Event-Helper", "reportEmptyRecommendViewed")
            }
        }
    }
}
