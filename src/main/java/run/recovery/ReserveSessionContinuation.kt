/*
 * Prepares the recovery runtime, then asks the registry to reserve this session with the flag set
 * to true.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult

internal suspend fun reserveSessionContinuation(accountIdentity: String, clientSessionId: String): RecoveryResult {
    ApplicationRunActiveRecovery.prepareReserve()
    // The spec takes the client session id first and the account identity second.
    val spec = AcquisitionSpec(clientSessionId, accountIdentity)
    return ApplicationRunActiveRecovery.runtimeRegistry().reserve(spec, true)
}
