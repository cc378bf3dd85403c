package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunCaptureFailClosedDirective
import com.dorbevo.sigma.run.recovery.runtime.RunEventHub
import com.dorbevo.sigma.run.recovery.runtime.RunEventListener2

/**
 * A [RunEventListener2] that forwards a capture fail-closed directive to
 * [RunEventHub.channel].
 */
class CaptureFailClosedBridge(private val runtime: RunEventHub) : RunEventListener2 {

    /**
     * Each directive is forwarded unchanged and synchronously; nothing is filtered or buffered
     * here.
     */
    override fun onEvent(event: RunCaptureFailClosedDirective) {
        RunEventHub.channel.trySend(event)
    }
}
