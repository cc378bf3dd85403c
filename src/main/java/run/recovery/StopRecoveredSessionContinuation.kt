/*
 * Passes the spec, session id and track id to the registry's ready-await for the expected external
 * settlement, and returns its result.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry

internal suspend fun stopRecoveredSessionContinuation(
    registry: RunRuntimeRegistry,
    spec: AcquisitionSpec,
    sessionId: String,
    trackId: String,
) = registry.awaitExpectedExternalSettlementReady(spec, sessionId, trackId)
