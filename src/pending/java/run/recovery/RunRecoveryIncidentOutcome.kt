package run.recovery

import app.recovery.RunRecoveryContractReason
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryContainerOwner
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration

/**
 * Only decision is required. Every other field defaults to NONE, null or empty display metadata,
 * and the terminal fields stay null unless set.
 */
data class RunRecoveryIncidentOutcome(
    val decision: RunRecoveryDecisionState,
    val reason: RunRecoveryContractReason = RunRecoveryContractReason.NONE,
    val owner: RunRecoveryContainerOwner? = null,
    val trackId: String? = null,
    val homeRoute: RunRecoveryHomeRoute = RunRecoveryHomeRoute.NONE,
    val display: RunRecoveryDisplayMetadata = RunRecoveryDisplayMetadata(),
    val terminalRevision: Long? = null,
    val terminalState: run.recovery.store.SessionState? = null,
    val terminalGeneration: RunRecoveryIncidentGeneration? = null
)
