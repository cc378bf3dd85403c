/*
 * Forwards each fail-closed capture directive into the shared RunEventHub channel.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunCaptureFailClosedDirective
import com.dorbevo.sigma.run.recovery.runtime.RunEventHub
import com.dorbevo.sigma.run.recovery.runtime.CaptureFailClosedListener

/**
 * A [CaptureFailClosedListener] that forwards a capture fail-closed directive to
 * [RunEventHub.channel].
 */
class CaptureFailClosedBridge(private val runtime: RunEventHub) : CaptureFailClosedListener {

    override fun onEvent(event: RunCaptureFailClosedDirective) {
        // trySend neither suspends nor throws on a full or closed channel, so onEvent returns at
        // once even when delivery fails.
        RunEventHub.channel.trySend(event)
    }
}
