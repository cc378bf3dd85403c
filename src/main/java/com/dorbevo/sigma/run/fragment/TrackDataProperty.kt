package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to CallaRenNewState.trackData, a List; any other receiver throws
 * ClassCastException.
 */
object TrackDataProperty : PropertyReference1Impl(
    CallaRenNewState::class.java,
    "trackData",
    "getTrackData()Ljava/util/List;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenNewState).trackData
    }
}
