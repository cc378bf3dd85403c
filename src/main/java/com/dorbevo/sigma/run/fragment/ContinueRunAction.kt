package com.dorbevo.sigma.run.fragment

import app.download5.LocationPermissionHelper
import app.download5.LocationScene
import app.ui.dispatch.SwitchLambda
import com.dorbevo.sigma.trail.model.SportInitData

/**
 * The "continue run" button of the short-distance end alert: the location is requested for a
 * resumed run, and its result goes to SwitchLambda case 11, which restarts the run of [data].
 */
class ContinueRunAction(
    val fragment: HistoryTrailFragment,
    val data: SportInitData,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        LocationPermissionHelper.requestLocation(
            fragment.requireContext(),
            LocationScene.TRAIL_RESUME_RUN,
            SwitchLambda(11, fragment, data),
            true,
            fragment.viewLifecycleOwner,
        ) { Unit }
    }
}
