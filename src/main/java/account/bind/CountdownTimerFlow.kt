/*
 * Emits 60 down to 1, each after a one-second delay, then a final 0, to the collector.
 */
package account.bind

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class CountdownTimerFlow {
    suspend fun invoke(collector: FlowCollector<Int>) {
        var remaining = 60
        while (remaining > 0) {
            delay(1000L)
            collector.emit(remaining)
            remaining--
        }
        collector.emit(0)
    }
}
