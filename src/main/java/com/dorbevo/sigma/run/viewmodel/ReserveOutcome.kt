/*
 * Models the two outcomes of a reservation: Accepted carries only the spec, while Completed also
 * holds an optional track id, the start result and an optional failure.
 */
package com.dorbevo.sigma.run.viewmodel

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import app.run.coroutine.RunStartResult

sealed interface ReserveOutcome {
    data class Accepted(
        val reservation: AcquisitionSpec
    ) : ReserveOutcome

    data class Completed(
        val reservation: AcquisitionSpec,
        val trackId: String?,
        val reason: RunStartResult,
        val failure: Throwable?
    ) : ReserveOutcome

}
