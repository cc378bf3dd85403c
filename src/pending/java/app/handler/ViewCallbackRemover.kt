/*
 * On invocation, with or without a throwable, removes the BroadcastController callback from the
 * host's handler.
 */
package app.handler

import app.broadcast.BroadcastController
import app.settlement.ExternalSettlementWaiter

class ViewCallbackRemover(
    private val host: ExternalSettlementWaiter,
    private val callback: BroadcastController
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        host.handler.removeCallbacks(callback)
    }
}
