/*
 * Passes the spec, session id and track id to the registry to release the expected external
 * settlement claim, and returns the registry's result.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry

internal suspend fun stopRecoveredSessionCleanup(
    registry: RunRuntimeRegistry,
    spec: AcquisitionSpec,
    sessionId: String,
    trackId: String,
) = registry.releaseExpectedExternalSettlementClaim(spec, sessionId, trackId)
