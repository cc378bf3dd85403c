/*
 * Lets code that expects a one-argument property reference read CallaRenNewState's mapViewStatus
 * through this singleton; get reads the receiver's current value on each call, and the object
 * itself stores nothing.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to CallaRenNewState.mapViewStatus; any other receiver throws
 * ClassCastException.
 */
object NewStateMapViewStatusProperty : PropertyReference1Impl(
    CallaRenNewState::class.java,
    "mapViewStatus",
    "getMapViewStatus()Lcom/dorbevo/sigma/run/diary/state/MapViewStatus;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenNewState).mapViewStatus
    }
}
