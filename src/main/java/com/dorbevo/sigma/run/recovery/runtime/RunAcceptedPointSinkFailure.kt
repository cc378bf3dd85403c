package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.PointAdmissionResult

/**
 * Holds the rejecting PointAdmissionResult; the message names only its class.
 */
internal class RunAcceptedPointSinkFailure(
    val result: PointAdmissionResult,
) : IllegalStateException(
        "Accepted run point could not enter durable writer: ${result::class.simpleName}",
    )
