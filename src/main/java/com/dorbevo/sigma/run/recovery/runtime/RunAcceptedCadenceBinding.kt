/*
 * Holds a cadence listener with its source identity, section and last delivery sequence.
 */
package com.dorbevo.sigma.run.recovery.runtime

import accepted.pipeline.StateListener

data class RunAcceptedCadenceBinding(
    val source: RunSourceIdentity,
    val sectionId: Long,
    val lastDeliverySequence: Long,
    val sink: StateListener,
)
