package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunStateHub
import com.dorbevo.sigma.run.recovery.runtime.RunSuccessfulTerminalHostDirective
import com.dorbevo.sigma.run.recovery.runtime.RunTransitionObserver

/**
 * A [RunTransitionObserver] that forwards a successful terminal host directive
 * to [RunStateHub.stateChannel].
 */
class SuccessEmitterBridge(private val emitter: RunStateHub) : RunTransitionObserver {

    /**
     * Each directive goes straight to the hub, synchronously on the thread calling onTransition.
     */
    override fun onTransition(directive: RunSuccessfulTerminalHostDirective) {
        RunStateHub.stateChannel.trySend(directive)
    }
}
