/*
 * Result record of a run recovery incident: only the decision is required, and every other field
 * defaults to an empty state, meaning NONE for reason and route, default display metadata, and
 * null owner, track and terminal details.
 */
package run.recovery

import app.recovery.FailureReason
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration

data class RunRecoveryIncidentOutcome(
    val decision: RecoveryStatus,
    val reason: FailureReason = FailureReason.NONE,
    val owner: AcquisitionSpec? = null,
    val trackId: String? = null,
    val homeRoute: RecoveryAction = RecoveryAction.NONE,
    val display: RunRecoveryDisplayMetadata = RunRecoveryDisplayMetadata(),
    val terminalRevision: Long? = null,
    val terminalState: run.recovery.store.SessionState? = null,
    val terminalGeneration: RunRecoveryIncidentGeneration? = null
)
