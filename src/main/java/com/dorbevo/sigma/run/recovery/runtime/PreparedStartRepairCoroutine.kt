package com.dorbevo.sigma.run.recovery.runtime

/**
 * Requests repair of a prepared-start host failure; a failure of the repair reaches the caller.
 */
internal suspend fun RunRuntimeRegistry.preparedStartRepairCoroutine(
    reservation: AcquisitionSpec,
    guard: RunPreparedStartHostFailureGuard,
) {
            // An exception from the repair is thrown to the caller, which logs it.
            repairPreparedStartHostFailureToPaused(
                key = reservation,
                guard = guard,
            )
}
