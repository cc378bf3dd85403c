package com.dorbevo.sigma.run.recovery.runtime

/**
 * Repairs the prepared-start host failure carried by the event.
 */
internal suspend fun RunSessionEngine.runActorFollowUpCoroutine(
    sink: RunSessionEngine.EventSink,
) {
    // The sink must be a RepairStartFailure; any other sink makes this cast throw.
    repairPreparedStartHostFailure(
        (sink as RunSessionEngine.EventSink.RepairStartFailure).guard,
    )
}
