/*
 * Exposes ValleNoState.trailDetailAsync as a one-receiver Kotlin property reference, whose get
 * casts its argument to ValleNoState and returns that Async value.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.ValleNoState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reference to ValleNoState.trailDetailAsync; any other receiver type throws ClassCastException.
 */
object ValleNoTrailDetailAsyncProperty : PropertyReference1Impl(
    ValleNoState::class.java,
    "trailDetailAsync",
    "getTrailDetailAsync()Lcom/airbnb/mvrx/Async;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ValleNoState).trailDetailAsync
    }
}
