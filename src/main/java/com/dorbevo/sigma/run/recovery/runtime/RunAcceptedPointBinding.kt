/*
 * Holds a point observer with its source identity, last sequence and a source callback.
 */
package com.dorbevo.sigma.run.recovery.runtime

import accepted.pipeline.PointObserver

data class RunAcceptedPointBinding(
    val source: RunSourceIdentity,
    val lastSequence: Long,
    val sink: PointObserver,
    val onSourceCallback: () -> Unit,
)
