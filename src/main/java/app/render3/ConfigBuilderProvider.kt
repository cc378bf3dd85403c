/*
 * Builds a first-screen tracker for the container and stamps it with the container's router start
 * time.
 */
package app.render3

import app.firstscreen.ReactApmTrack

class ConfigBuilderProvider(private val owner: EvviNiaNonBlockContainer) : () -> ReactApmTrack {
    override fun invoke() = ReactApmTrack(owner.getRnFirstScreenTracker()).also {
        val monitorKey = owner.monitorKey
        it.onRouterStart(owner.routerStartTime)
    }
}
