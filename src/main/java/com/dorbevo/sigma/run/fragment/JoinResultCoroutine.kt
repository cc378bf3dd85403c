/*
 * Listens to school join events for as long as the calling coroutine runs. On either the join key
 * or the cancel-join key, it reloads the rank page for the current rankTag. Any other event key is
 * dropped.
 */
package com.dorbevo.sigma.run.fragment

import analytics.events.SchoolJoinTracker
import app.log.AppLog

/**
 * SchoolRunListFragment.recieveJoinResult collect 体
 */
internal suspend fun SchoolRunListFragment.joinResultCoroutine() {
    SchoolJoinTracker.eventFlow.collect { event ->
        when (event.eventKey) {
            "return_on_school" -> {
                AppLog.logDebug("SchoolRunListFragment", "取消加入学校")
                loadRankPage(rankTag)
            }

            "join_on_school" -> {
                AppLog.logDebug("SchoolRunListFragment", "加入了学校")
                loadRankPage(rankTag)
            }

            else -> {

            }
        }
    }
}
