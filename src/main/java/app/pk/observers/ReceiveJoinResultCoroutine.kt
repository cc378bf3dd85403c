/*
 * Listens to SchoolJoinTracker's event flow on behalf of a PKRankingFragment. Each event is handed
 * to a collector bound to that fragment, which reacts only to join events by refreshing data and
 * marking the join as successful.
 */
package app.pk.observers

import analytics.events.SchoolJoinTracker
import com.dorbevo.sigma.run.pk.PKRankingFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiveJoinResultCoroutine(private val pkRankingFragment: PKRankingFragment) {
    /**
     * Returns only when eventFlow completes or the calling coroutine is cancelled.
     */
    suspend fun receiveJoinResult() {
        SchoolJoinTracker.eventFlow.collect(JoinResultCollector(pkRankingFragment))
    }
    private class JoinResultCollector(private val pkRankingFragment: PKRankingFragment): FlowCollector<SchoolJoinTracker.SchoolJoinEvent> {
        override suspend fun emit(value: SchoolJoinTracker.SchoolJoinEvent) {
            // Events with any other key are ignored. The data refresh is requested before
            // isJoinSuccess is set.
            if (value.eventKey == "join_on_school") {
                pkRankingFragment.refreshData(false)
                pkRankingFragment.isJoinSuccess = true
            }
        }
    }
}
