/*
 * Exposes CallaRenState.trackData as a one-receiver Kotlin property reference, whose get casts its
 * argument and returns the list-typed property.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reference to CallaRenState.trackData; any other receiver type throws ClassCastException.
 */
object CallaRenTrackDataProperty : PropertyReference1Impl(
    CallaRenState::class.java,
    "trackData",
    "getTrackData()Ljava/util/List;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenState).trackData
    }
}
