package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep

import accepted.pipeline.AcceptedCadenceFence
import accepted.pipeline.CadenceGate

@Suppress("unused")
internal class CloseFenceFunction(private val gate: CadenceGate) : () -> AcceptedCadenceFence? {
    /**
     * Adapts the gate's currentFence (which closes the current source) to a plain function type, e.g. for storeFence.
     */
    override fun invoke(): AcceptedCadenceFence? = gate.currentFence()
}
