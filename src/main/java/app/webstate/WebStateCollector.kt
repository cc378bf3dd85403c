/*
 * Collector that casts each value to BaseResponse and then drops it, so a value of another type
 * throws.
 */
package app.webstate

import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

object WebStateCollector : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        value as BaseResponse<*>
        // NOOP
    }

}
