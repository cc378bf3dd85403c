/*
 * Collects timer ticks and restarts the fragment's ranking animation view whenever it has stopped.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.PKRankingFragment
import kotlinx.coroutines.flow.FlowCollector

class PagPlayCollector(val fragment: PKRankingFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Comparing with false skips the tick both when the binding or view is null and when the
        // view is already playing.
        if (fragment.binding?.pkRankingAnimView?.isPlaying == false) {
            fragment.binding?.pkRankingAnimView?.play()
        }
    }
}
