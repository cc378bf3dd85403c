package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.store.AdmissionResult

/**
 * Holds the rejecting AdmissionResult; the message names only its class.
 */
internal class RunAcceptedPointSinkFailure(
    val result: AdmissionResult,
) : IllegalStateException(
        "Accepted run point could not enter durable writer: ${result::class.simpleName}",
    )
