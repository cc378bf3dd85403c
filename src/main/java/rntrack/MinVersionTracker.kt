package rntrack

import app.elvaro.CreateEvviNiaBean
import app.firstscreen.ReactModuleTrack
import app.webresource.LabelRowKt

/**
 * Tracks a forced update of a React Native bundle: the page asked for a minimum version that the
 * remote bundle does not reach, through [ReactModuleTrack]'s bundle events.
 */
object MinVersionTracker {

    @JvmStatic
    fun trackForceUpdate(minVersion: String, item: LabelRowKt, bean: CreateEvviNiaBean?) {
        ReactModuleTrack.trackBundleEvent(
            "force_update", item.name ?: bean?.bundleType, 0, false,
            "minVersion = $minVersion, remoteVersion = ${item.version}, path = ${bean?.path}"
        )
    }
}
