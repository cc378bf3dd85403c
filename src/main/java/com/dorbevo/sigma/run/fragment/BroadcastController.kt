/*
 * Collects locationPermissionGranted from the fragment's startRunViewModel and passes its negation
 * to updateLocationButtonMessageVisible. Emissions are skipped while the fragment is not added, is
 * detached or is being removed. Exceptions from one update are logged as warnings and collection
 * keeps running.
 */
package com.dorbevo.sigma.run.fragment

import kotlinx.coroutines.CoroutineScope
import app.log.AppLog

class BroadcastController(val fragment: CollapseInstrumentationFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        fragment
            .startRunViewModel
            .locationPermissionGranted
            .collect { granted: Boolean ->
                if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) {
                    AppLog.logDebug(
                        TAG,
                        "locationPermissionStateFlow: Fragment not in safe state, skip update"
                    )
                    return@collect
                }

                try {
                    // A granted value of false becomes true here, so the message flag follows
                    // missing permission.
                    fragment.updateLocationButtonMessageVisible(!granted)
                } catch (e: Exception) {
                    AppLog.logWarn(TAG, "locationPermissionStateFlow collect failed: " + e.message)
                }
            }
    }

    private val TAG: String = "CollapseInstrumentationFragment"
}
