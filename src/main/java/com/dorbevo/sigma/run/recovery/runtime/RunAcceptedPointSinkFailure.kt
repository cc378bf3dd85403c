package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.AdmissionResult2

/**
 * Holds the rejecting AdmissionResult2; the message names only its class.
 */
internal class RunAcceptedPointSinkFailure(
    val result: AdmissionResult2,
) : IllegalStateException(
        "Accepted run point could not enter durable writer: ${result::class.simpleName}",
    )
