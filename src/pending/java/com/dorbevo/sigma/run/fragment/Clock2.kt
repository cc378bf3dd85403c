package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.trail.model.SportInitData

class Clock2(
    val fragment: HistoryTrailFragment,
    val data: SportInitData
) : suspend () -> Any? {
    /**
     * Returns requestServerEnd's result for data when invoked.
     */
    override suspend fun invoke(): Any? {
        return fragment.requestServerEnd(
            data
        )
    }
}
