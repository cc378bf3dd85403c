package com.dorbevo.sigma.run.recovery.runtime

import app.track2.PointTrack

/**
 * A run's track runtime: the [PointTrack] that records it, and the failure now being settled.
 * [closed] and [current] are guarded by [lock]; a settlement is kept on the failure only while it
 * is still the current one and the runtime is open.
 */
class RedMapRunTrackRuntime(val track: PointTrack) {
    val lock = Any()

    var closed = false

    var current: Failure? = null

    /** A terminal failure of the run, with the track's totals once the track has settled. */
    class Failure {
        var settlement: RunTerminalSettlement? = null
    }
}
