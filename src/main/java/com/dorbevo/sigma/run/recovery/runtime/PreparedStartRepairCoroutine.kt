package com.dorbevo.sigma.run.recovery.runtime

/**
 * Requests repair of a prepared-start host failure; any failure of the repair is ignored.
 */
internal suspend fun RunRuntimeRegistry.preparedStartRepairCoroutine(
    reservation: AcquisitionSpec,
    guard: RunPreparedStartHostFailureGuard,
) {
        // Every exception from the repair is captured and dropped, so a failed repair never throws
        // from here.
        runCatching {
            repairPreparedStartHostFailureToPaused(
                key = reservation,
                guard = guard,
            )
        }
}
