/*
 * Catch handler that ignores the cause and emits nothing, so a failing report ends without
 * throwing.
 */
package app.webstate

import kotlinx.coroutines.flow.FlowCollector

class SaveWebStateErrorHandler : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        // No-op
    }

}
