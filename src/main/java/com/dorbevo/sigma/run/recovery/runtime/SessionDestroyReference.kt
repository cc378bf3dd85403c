/*
 * Wraps a point track as a callable that destroys it when invoked.
 */
package com.dorbevo.sigma.run.recovery.runtime

import app.track2.PointTrack

internal class SessionDestroyReference(private val track: PointTrack) : () -> Unit {
    override fun invoke() {
        track.destroy()
    }
}
