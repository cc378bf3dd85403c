package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.trail.model.SportInitData

class LoadSportDataSuspend(
    val fragment: HistoryTrailFragment,
    val data: SportInitData
) : suspend () -> Any? {
    /**
     * Returns loadSportData's result for data (the recovery stop before the server end) when invoked.
     */
    override suspend fun invoke(): Any? {
        return fragment.loadSportData(
            data
        )
    }
}
